package com.prilaro.qiu_en2;

import android.app.AlertDialog;
import android.view.View;

import com.angle.AngleUI;
import com.menu.MenuUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Not a test: starts the app in Robolectric as a phone would and keeps it running for
 * -Dstart.seconds (10 by default), printing what it logs. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() {
		// This sends Log output to standard output.
		ShadowLog.stream = System.out;
		AppDriver app = new AppDriver();
		System.out.println("CYActivity started, " + Tools.VW + "x" + CYActivity.SH);
		// This is a real sleep. With the property absent or not a number, it falls back to 10 s.
		app.idle(Integer.getInteger("start.seconds", 10) * 1000L);
		AngleUI ui = app.activity.mCurrentUI;
		System.out.println("on screen: " + ui.getClass().getSimpleName()
				+ (ui instanceof MenuUI ? ", page " + ((MenuUI) ui).Page + " with "
						+ ((MenuUI) ui).elementV.size() + " elements" : ""));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			ShadowAlertDialog shown = Shadows.shadowOf(dialog);
			// The message is shown only when it is not empty. The negative button is shown only
			// when visible, since a one-button notice hides it.
			System.out.println("dialog: " + shown.getTitle() + (shown.getMessage().length() == 0 ? "" : " | " + shown.getMessage())
					+ " | buttons: " + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText()
					+ (dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE
							? ", " + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() : ""));
		}
		// The frame loop and the static pools are stopped before the runner ends.
		app.close();
	}
}
