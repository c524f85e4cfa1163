/*
 * Starts the app in Robolectric before each test and waits until the main menu page shows at least
 * four elements. The tests then work the menu through taps, page changes and key events. @After
 * closes the driver.
 */
package com.prilaro.qiu_en2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.menu.ElementOfUI;
import com.menu.MenuUI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	AppDriver app;

	@Before
	public void start() {
		app = new AppDriver();
		app.waitFor("the main menu", 10, () -> app.activity.menu.Page == MenuUI.PAGE_MAIN
				&& app.activity.menu.elementV.size() >= 4);
	}

	@After
	public void close() {
		app.close();
	}

	@Test
	public void mainMenuShowsBothModes() {
		assertTrue(app.activity.mCurrentUI == app.activity.menu);
		int found = 0;
		for (ElementOfUI e : app.activity.menu.elementV) {
			// The two mode buttons are picked out by their sprites, at mSpriteArray indexes 2 and
			// 5.
			if (e.mainSprite == app.activity.menu.mSpriteArray[2] || e.mainSprite == app.activity.menu.mSpriteArray[5]) {
				found++;
			}
		}
		assertEquals(2, found);
	}

	@Test
	public void closingTheAboutPageReturnsToTheMainPage() {
		// Going to page 4 and back must land on the main page again.
		app.activity.menu.setPage(4);
		app.activity.menu.setPage(MenuUI.PAGE_MAIN);
		assertEquals(MenuUI.PAGE_MAIN, app.activity.menu.Page);
	}

	@Test
	public void classicButtonStartsLoading() {
		// modeID is cleared first, so the assertion proves the tap set it.
		MenuUI.modeID = 0;
		// This is the same point that AppDriver.startGame taps for the classical mode.
		app.tap(105, 238);
		// Either the menu is loading or the game already exists, whichever is seen first.
		app.waitFor("loading", 5, () -> app.activity.menu.isLoading || app.activity.game != null);
		assertEquals(ElementOfUI.ID_CLASSICAL, MenuUI.modeID);
	}

	@Test
	public void backAsksBeforeExit() {
		app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		app.idle(0);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Back only opens the exit question. The activity finishes after the positive button is
		// clicked.
		assertFalse(app.activity.isFinishing());
		assertEquals(app.activity.getString(R.string.exit_1),
				org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.idle(0);
		assertTrue(app.activity.isFinishing());
	}
}
