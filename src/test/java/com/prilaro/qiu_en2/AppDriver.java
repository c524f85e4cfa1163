package com.prilaro.qiu_en2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.angle.AngleUI;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Drives CYActivity as a phone would: started, touched in game coordinates, waited on. */
final class AppDriver {
	final ActivityController<CYActivity> controller;
	final CYActivity activity;

	AppDriver() {
		controller = Robolectric.buildActivity(CYActivity.class).setup();
		activity = controller.get();
	}

	/** Turns the main looper until the condition holds; fails after the given seconds. */
	void waitFor(String what, int seconds, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			idle(5);
		}
	}

	void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idle();
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A touch that goes down and up at a point of the 480-wide game space. */
	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void touch(int action, float x, float y) {
		float scale = Tools.VW / 480f;
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, AngleUI.OX + x * scale, AngleUI.OY + y * scale, 0);
		activity.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Stops the frame loop and frees the game's static pools; the activity is never destroyed. */
	void close() {
		controller.pause();
		activity.release();
	}
}
