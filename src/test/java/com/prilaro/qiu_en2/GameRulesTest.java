/*
 * Runs in Robolectric. The pool and slow-motion tests start a real game through AppDriver, then
 * take it off the frame loop so that each step() comes from the test alone. Every driver is closed
 * in a finally block, so the static game state it releases does not carry into the next test.
 */
package com.prilaro.qiu_en2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.angle.AngleVector;
import com.menu.ElementOfUI;

import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xml.EP;

/** Rules the game rests on: the stored best score and first-run flag, the pools, slow motion. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
	@Test
	public void prefKeepsTheBestScoreEncodedAndTheFirstRunFlag() {
		Context c = RuntimeEnvironment.getApplication();
		// Before anything is saved, loadScore gives -1.
		assertEquals(-1, Pref.loadScore(c, Pref.BEST));
		Pref.saveScore(c, Pref.BEST, 123);
		assertEquals(123, Pref.loadScore(c, Pref.BEST));
		// The raw stored string differs from "123", so the score is kept encoded rather than as
		// plain digits.
		assertNotEquals("123", c.getSharedPreferences(Pref.PREFNAME, 0).getString(Pref.BEST, null));
		// The first-run flag reads true until it is saved as false.
		assertTrue(Pref.loadBoolean(c, Pref.FIRST));
		Pref.saveBoolean(c, Pref.FIRST, false);
		assertFalse(Pref.loadBoolean(c, Pref.FIRST));
	}

	/** A started game that the frame loop leaves alone, so that the test steps it by hand. */
	static gameUI gameByHand(AppDriver app) {
		gameUI game = app.startGame(ElementOfUI.ID_CLASSICAL);
		// setUI(null) detaches the game from the frame loop, and idle(50) lets main-looper work
		// that is already queued run out before the test steps by hand.
		app.activity.setUI(null);
		app.idle(50);
		return game;
	}

	/**
	 * The first size takes must be distinct. Take number size+1 must hand back the first one
	 * again. For size 4: got[0] to got[3] differ and got[4] == got[0], because none of the four
	 * has died.
	 */
	static void assertPoolReuse(EP[] got, int size) {
		HashSet<EP> distinct = new HashSet<EP>();
		for (int i = 0; i < size; i++) {
			distinct.add(got[i]);
		}
		assertEquals(size, distinct.size());
		assertSame(got[0], got[size]);
	}

	@Test
	public void poolsTakeADeadInstanceElseTheOldestLiveOne() {
		AppDriver app = new AppDriver();
		try {
			gameUI game = gameByHand(app);
			EP[] hits = new EP[5], shots = new EP[5];
			for (int i = 0; i < 5; i++) {
				hits[i] = gameCanvas.TriggerHD_ek(1, new AngleVector(i, 0));
				shots[i] = game.TriggerHD_ps((byte) 11, new int[] { 0 }, game.curTEPoint[0]);
			}
			assertPoolReuse(hits, 4);
			// The reused instance is moved to the position of the fifth trigger, (4, 0).
			assertEquals(4, ((xml.Effect) hits[4]).mSG.mPosition.mX, 0);
			assertPoolReuse(shots, 4);
		} finally {
			app.close();
		}
	}

	@Test
	public void eachPendingHitSlowsTimeDownToOneTwentieth() throws InterruptedException {
		AppDriver app = new AppDriver();
		try {
			gameUI game = gameByHand(app);
			// Two pending entries are pushed into CT. The expected T is 0.5 after one step and
			// 0.25 after two. After three more steps, where halving would reach 0.03125, T holds
			// at 0.05.
			gameCanvas.CT.add(new float[] { 1, 0.5f });
			gameCanvas.CT.add(new float[] { 0.9f, 0 });
			game.step();
			assertEquals(0.5f, gameCanvas.T, 1e-6);
			game.step();
			assertEquals(0.25f, gameCanvas.T, 1e-6);
			for (int i = 0; i < 3; i++) {
				game.step();
			}
			assertEquals(0.05f, gameCanvas.T, 1e-6);
		} finally {
			app.close();
		}
	}
}
