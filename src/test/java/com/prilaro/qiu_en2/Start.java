package com.prilaro.qiu_en2;

import com.angle.AngleUI;
import com.menu.MenuUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Not a test: starts the app in Robolectric as a phone would and keeps it running for
 * -Dstart.seconds (10 by default), printing what it logs. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() {
		ShadowLog.stream = System.out;
		AppDriver app = new AppDriver();
		System.out.println("CYActivity started, " + Tools.VW + "x" + CYActivity.SH);
		app.idle(Integer.getInteger("start.seconds", 10) * 1000L);
		AngleUI ui = app.activity.mCurrentUI;
		System.out.println("on screen: " + ui.getClass().getSimpleName()
				+ (ui instanceof MenuUI ? ", page " + ((MenuUI) ui).Page + " with "
						+ ((MenuUI) ui).elementV.size() + " elements" : ""));
		app.close();
	}
}
