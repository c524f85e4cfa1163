package com.prilaro.qiu_en2;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.angle.AngleAbstractSprite;
import com.angle.AngleUI;
import com.angle.AngleVector;
import com.menu.ElementOfUI;
import com.menu.MenuUI;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

/** Drives CYActivity as a phone would: started, touched in game coordinates, waited on. */
final class AppDriver {
	final ActivityController<CYActivity> controller;
	final CYActivity activity;

	AppDriver() {
		// setup() runs the activity through create, start, resume and visible.
		controller = Robolectric.buildActivity(CYActivity.class).setup();
		activity = controller.get();
	}

	/** Turns the main looper until the condition holds; fails after the given seconds. */
	void waitFor(String what, int seconds, BooleanSupplier condition) {
		// The deadline is wall-clock time. A condition that already holds returns before any
		// idling.
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			idle(5);
		}
	}

	void idle(long millis) {
		// The first idle runs what is queued. The sleep lets the game's own threads post work, and
		// the second idle runs what they posted.
		shadowOf(Looper.getMainLooper()).idle();
		try {
			// This is a real sleep, not a clock advance, because the frame loop runs on real time.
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
		// Game x spans 480, so with VW 960 the scale is 2 and x 105 lands at OX + 210.
		float scale = Tools.VW / 480f;
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, AngleUI.OX + x * scale, AngleUI.OY + y * scale, 0);
		activity.dispatchTouchEvent(e);
		// The event is recycled right after dispatch, so the activity must not keep it.
		e.recycle();
	}

	/** Taps a mode button on the main menu and waits until the game screen has taken over. */
	gameUI startGame(byte mode) {
		// The wait requires the main page, its buttons and an idle loading element, so the tap is
		// not lost on a menu that is still building.
		waitFor("the main menu", 10, () -> activity.menu.Page == MenuUI.PAGE_MAIN
				&& activity.menu.elementV.size() >= 4 && activity.menu.loading.action == ElementOfUI.ACT_WAIT);
		if (mode == ElementOfUI.ID_CLASSICAL) {
			tap(105, 238);
		} else {
			// Every mode other than classical taps this second button.
			tap(-105, 513);
		}
		waitFor("the game", 10, () -> activity.game != null && activity.mCurrentUI == activity.game
				&& activity.game.isPlay);
		return activity.game;
	}

	/** Taps the middle of an element where it was last drawn. */
	void tap(ElementOfUI e) {
		AngleAbstractSprite s = e.mainSprite;
		// Subtracting the pivot gives the sprite's top-left corner, and adding half the size gives
		// its middle.
		tap(e.curPos.mX - s.roLayout.mPivot[0].mX + s.roLayout.roWidth / 2f,
				e.curPos.mY - s.roLayout.mPivot[0].mY + s.roLayout.roHeight / 2f);
	}

	static Enemy firstLivingEnemy() {
		// The list is copied because the frame loop may change enemyL during the scan.
		for (Enemy e : new ArrayList<Enemy>(gameCanvas.enemyL)) {
			if (!e.isDead) {
				return e;
			}
		}
		return null;
	}

	/**
	 * Fires from the track point as soon as the first living enemy will be offset pixels or more
	 * right of the bullet's line when the bullet (12 px a frame, bullet.xml) reaches its height;
	 * returns that enemy. The enemies drift one pixel a frame, so it fires within a frame or two.
	 */
	Enemy fireAt(float offset) {
		waitFor("an enemy in reach", 20, () -> {
			Enemy e = firstLivingEnemy();
			if (e == null) {
				return false;
			}
			AngleVector track = activity.game.curTEPoint[0];
			// This counts the frames until a 12 px/frame bullet reaches the enemy's lower edge.
			// For example, track y 640, enemy y 400 and r 22 give 218 / 12 ≈ 18.2 frames. The
			// enemy's drift over those frames is then added.
			float t = (track.mY - e.mSG.mPosition.mY - e.r) / 12f;
			return e.mSG.mPosition.mX + gameCanvas.tSpeed.mX * t - track.mX >= offset;
		});
		Enemy target = firstLivingEnemy();
		tap(activity.game.curTEPoint[0].mX, activity.game.curTEPoint[0].mY + 60);
		return target;
	}

	ShadowSoundPool sounds() {
		try {
			// soundPool is private, so it is read by reflection. Its shadow records which
			// resources were played.
			Field f = MySound.class.getDeclaredField("soundPool");
			f.setAccessible(true);
			return shadowOf((SoundPool) f.get(CYActivity.mSound));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Stops the frame loop and frees the game's static pools; the activity is never destroyed. */
	void close() {
		// Static game state outlives the activity in one JVM. Releasing it keeps each test from
		// starting with the last one's pools.
		controller.pause();
		activity.release();
	}
}
