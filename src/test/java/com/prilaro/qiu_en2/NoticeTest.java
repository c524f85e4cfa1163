/*
 * Runs a local GameServer on MyMessage.PORT that answers with a notice text, a latest version and
 * an update link. The app is then started and the test waits for the AlertDialog that the reply
 * produces. The server is started before the driver so that it is listening when the app connects.
 * @After closes the app first, then the server if one was made.
 */
package com.prilaro.qiu_en2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import client.MyMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
	GameServer server;
	AppDriver app;

	@After
	public void close() throws Exception {
		app.close();
		if (server != null) {
			server.close();
		}
	}

	AlertDialog startAgainst(int latest) throws Exception {
		// The test names show that a latest value of 2 marks the app as older, while 1 marks it as
		// up to date.
		server = new GameServer(MyMessage.PORT, "New levels are out", latest, "http://localhost/new");
		server.start();
		app = new AppDriver();
		app.waitFor("the notice", 10, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void olderVersionIsOfferedTheUpdate() throws Exception {
		AlertDialog dialog = startAgainst(2);
		assertEquals(app.activity.getString(R.string.prompt), shadowOf(dialog).getTitle().toString());
		assertEquals("New levels are out", shadowOf(dialog).getMessage().toString());
		String[] buttons = app.activity.getResources().getStringArray(R.array.startText);
		assertEquals(buttons[0], dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals(buttons[1], dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// The positive button opens the server's link as an ACTION_VIEW intent, which Robolectric
		// records and does not launch.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.idle(0);
		Intent view = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://localhost/new", view.getDataString());
	}

	@Test
	public void upToDateVersionGetsTheNoticeOnly() throws Exception {
		AlertDialog dialog = startAgainst(1);
		// When the app is up to date, the notice text becomes the title and only an OK button is
		// left.
		assertEquals("New levels are out", shadowOf(dialog).getTitle().toString());
		assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void noServerNoDialog() {
		app = new AppDriver();
		app.waitFor("the main menu", 10, () -> app.activity.menu.Page == 1);
		// The extra half second gives any reply time to arrive. With no server, MyMessage only
		// prints the failure and hands nothing on, so no dialog appears.
		app.idle(500);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
