/*
 * Each test starts the app afresh in Robolectric through AppDriver and plays it with taps, key
 * events and turns of the main looper. Enemies, shots and dialogs move on the engine's frame loop,
 * so the tests wait on conditions with time limits rather than on fixed delays. Results are read
 * back from the game's fields, the SoundPool shadow, the log and the stored best score. @After
 * closes the driver after every test.
 */
package com.prilaro.qiu_en2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.menu.ElementOfUI;
import com.menu.MenuUI;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import xml.SomeWithAnimation;
import xml.SpriteGroup;

/** The game's jobs, from the app's start, through CYActivity and the engine's frame loop. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	AppDriver app;

	@Before
	public void start() {
		app = new AppDriver();
	}

	@After
	public void close() {
		app.close();
	}

	/**
	 * Gives null when no bullet has that enemy as its host.
	 */
	static Bullet bulletIn(Enemy host) {
		for (Bullet b : new ArrayList<Bullet>(gameCanvas.bulletL)) {
			if (b.hostE == host) {
				return b;
			}
		}
		return null;
	}

	/** Fires before any enemy is in reach, so the bullet sticks in the top line and ends the game. */
	void miss(gameUI game) {
		// This is the same tap that fireAt makes, but it comes without waiting for an enemy in
		// reach.
		app.tap(game.curTEPoint[0].mX, game.curTEPoint[0].mY + 60);
		app.waitFor("the game-over dialog", 10, () -> gameCanvas.isOver && dialogReady(game));
	}

	static boolean dialogReady(gameUI game) {
		// The dialog counts as ready once play has stopped, its action is ACT_IN and no animation
		// is left on it. Only then are its buttons tapped where they are drawn.
		return !game.isPlay && game.Dlg_Pause.action == ElementOfUI.ACT_IN && game.Dlg_Pause.animL.isEmpty();
	}

	@Test
	public void modeButtonStartsTheGame() {
		gameUI game = app.startGame(ElementOfUI.ID_CLASSICAL);
		// The menu's loading element is back at ACT_WAIT once the game has taken over.
		assertEquals(ElementOfUI.ACT_WAIT, app.activity.menu.loading.action);
		assertNotNull(gameCanvas.mPaoTai[0]);
		assertEquals(1, game.curTEPoint.length);
		app.waitFor("an enemy", 5, () -> AppDriver.firstLivingEnemy() != null);
		// A classical enemy's sprite group holds one part. The cute test below reads wheels at
		// indexes 1 and 2.
		assertEquals(1, AppDriver.firstLivingEnemy().mSG.matterL.size());
	}

	@Test
	public void hitScoresByDistanceFromTheCentre() {
		gameUI game = app.startGame(ElementOfUI.ID_CLASSICAL);
		Enemy target = app.fireAt(12);
		SomeWithAnimation cannon = gameCanvas.mPaoTai[0].mSG.matterL.get(1);
		// Recoil shows as the cannon's second part moving to a positive y.
		app.waitFor("the recoil", 2, () -> cannon.mPosition.mY > 0);
		app.waitFor("the hit", 10, () -> target.isDead && game.mScore.zhi > 0);
		Bullet b = bulletIn(target);
		// The bullet's position is now relative to its host, so |x| scaled by R / (r + R) is the
		// contact point's distance from the enemy centre. Example: R 22, r 8, x 15 gives dist 11,
		// then 9 * 9 / 52 = 1.56, truncated to 1, for a score of 8.
		float dist = Math.abs(b.mSG.mPosition.mX) * target.r / (b.r + target.r);
		int score = 9 - (int) (9 * (dist - 2) / 52);
		assertEquals(score, game.mScore.zhi);
		assertEquals(score, game.textAliveL.get(0).zhi);
		assertTrue(app.sounds().wasResourcePlayed(R.raw.shoot));
		int[] hitSounds = { R.raw.hit8, R.raw.hit5, R.raw.hit3, R.raw.hit1 };
		// The hit sound is chosen by the enemy's radius: 22 gives hit8, 32 hit5, 43 hit3 and 54
		// hit1.
		assertTrue(app.sounds().wasResourcePlayed(hitSounds[Arrays.asList(22, 32, 43, 54).indexOf(target.r)]));
	}

	@Test
	public void shotDeadOnSlowsTimeUntilItHitsForTen() {
		gameUI game = app.startGame(ElementOfUI.ID_CLASSICAL);
		// a shot aimed dead on may still come a few frames late, off by more than 2 px: try again
		for (int attempt = 0; attempt < 3; attempt++) {
			int before = game.mScore.zhi;
			// An offset of -1.5 fires when the enemy will be about level with the bullet's line,
			// close to dead on.
			Enemy target = app.fireAt(-1.5f);
			// A shot either registers a slow-down in CT or lands without one. In the second case
			// the loop waits for that score and tries again.
			app.waitFor("the shot", 10, () -> !gameCanvas.CT.isEmpty() || target.isDead);
			if (!gameCanvas.CT.isEmpty()) {
				app.waitFor("time to slow", 5, () -> gameCanvas.T < 0.5f);
				app.waitFor("the hit", 30, () -> target.isDead && game.mScore.zhi > before);
				// A dead-on hit scores 10, above the 9 that the distance formula can give.
				// Afterwards T is back at 1 and CT is empty.
				assertEquals(10, game.mScore.zhi - before);
				assertEquals(1f, gameCanvas.T, 0f);
				assertTrue(gameCanvas.CT.isEmpty());
				return;
			}
			app.waitFor("the hit", 10, () -> game.mScore.zhi > before);
		}
		throw new AssertionError("no shot came within 2 px");
	}

	@Test
	public void enemyPastTheCentreEndsTheGameAndKeepsTheBest() {
		gameUI game = app.startGame(ElementOfUI.ID_CLASSICAL);
		Enemy target = app.fireAt(12);
		app.waitFor("the hit", 10, () -> target.isDead && game.mScore.zhi > 0);
		int score = game.mScore.zhi;
		// No further shot is fired, so the next enemy gets past and ends the game.
		app.waitFor("the next enemy to get past", 15, () -> gameCanvas.isOver && dialogReady(game));
		assertTrue(game.Dlg_Pause.children.containsAll(Arrays.asList(game.ofOver_score, game.ofOver_best)));
		assertEquals(score, game.ofOver_score.zhi);
		assertEquals(score, game.ofOver_best.zhi);
		// Nothing was stored before, so this first score becomes the best.
		assertEquals(score, Pref.loadScore(app.activity, Pref.BEST));
		// The interstitial is seen only through its log tag.
		app.waitFor("the interstitial", 5, () -> !ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
	}

	@Test
	public void pauseHoldsTheGameUntilContinueOrRestart() {
		gameUI game = app.startGame(ElementOfUI.ID_CLASSICAL);
		app.tap(game.Btn_Pause);
		app.waitFor("the pause dialog", 5, () -> dialogReady(game));
		assertTrue(game.Dlg_Pause.children.containsAll(Arrays.asList(game.Btn_Dlg[0], game.Btn_Dlg[1], game.Btn_Dlg[2])));
		// While paused, curMediaTime must stay put over 300 ms of idling.
		int time = gameCanvas.curMediaTime;
		app.idle(300);
		assertEquals(time, gameCanvas.curMediaTime);
		app.tap(game.Btn_Dlg[0]);
		app.waitFor("play to go on", 5, () -> game.isPlay);
		app.idle(500);

		// The volume-down key pauses at once, before the looper turns.
		app.activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertFalse(game.isPlay);
		int paused = gameCanvas.curMediaTime;
		// Pausing and resuming the activity leaves the pause dialog up.
		app.controller.pause().resume();
		app.waitFor("the pause dialog", 5, () -> dialogReady(game));
		app.idle(300);
		app.tap(game.Btn_Dlg[1]);
		// Btn_Dlg[1] starts a new round, seen as a media time lower than the one at the pause.
		app.waitFor("a new round", 5, () -> game.isPlay && gameCanvas.curMediaTime < paused);
	}

	@Test
	public void gameOverDialogPlaysAgainOrGoesBackToTheMenu() {
		// The stored best of 1000 is above any score this game reaches, so the over dialog must
		// show it and keep it.
		Pref.saveScore(app.activity, Pref.BEST, 1000);
		gameUI game = app.startGame(ElementOfUI.ID_CLASSICAL);
		miss(game);
		assertEquals(0, game.ofOver_score.zhi);
		assertEquals(1000, game.ofOver_best.zhi);
		assertEquals(1000, Pref.loadScore(app.activity, Pref.BEST));
		assertTrue(app.sounds().wasResourcePlayed(R.raw.wood));
		// The missed bullet is stuck in the top line, and the wood sound is played for it.
		assertTrue(gameCanvas.bulletL.get(0).isCollLine);
		assertTrue(game.Dlg_Pause.children.containsAll(Arrays.asList(game.Btn_Dlg[2], game.Btn_Dlg[3])));
		// Btn_Dlg[3] plays again with the score reset, and Btn_Dlg[2] goes back to the menu and
		// drops the game.
		app.tap(game.Btn_Dlg[3]);
		app.waitFor("the game again", 5, () -> game.isPlay && !gameCanvas.isOver);
		assertEquals(0, game.mScore.zhi);

		miss(game);
		app.tap(game.Btn_Dlg[2]);
		app.waitFor("the main menu", 5, () -> app.activity.mCurrentUI == app.activity.menu && app.activity.game == null);
		// The first game cleared the first-run flag, so the second game, in cute mode, is a new
		// object with no Help node.
		gameUI second = app.startGame(ElementOfUI.ID_CUTE);
		assertNotSame(game, second);
		assertFalse(gameCanvas.isOver);
		for (DrawNode node : second.mDrawElementL) {
			assertFalse(node.obj instanceof Help);
		}
	}

	@Test
	public void firstGameShowsTheHelpOnce() {
		gameUI game = app.startGame(ElementOfUI.ID_CLASSICAL);
		Help help = null;
		for (DrawNode node : game.mDrawElementL) {
			if (node.obj instanceof Help) {
				help = (Help) node.obj;
			}
		}
		assertNotNull(help);
		// The flag is already false once the first game has started.
		assertFalse(Pref.loadBoolean(app.activity, Pref.FIRST));
		Help shown = help;
		// The help must pass through LS_RUNNING to LS_OVER on its own.
		app.waitFor("the help to show", 3, () -> shown.mSG.lifeState == SomeWithAnimation.LS_RUNNING);
		app.waitFor("the help to end", 10, () -> shown.mSG.lifeState == SomeWithAnimation.LS_OVER);
	}

	@Test
	public void cuteEnemyWheelsTurnTowardTheBullet() {
		app.startGame(ElementOfUI.ID_CUTE);
		assertEquals(ElementOfUI.ID_CUTE, MenuUI.modeID);
		Enemy target = app.fireAt(12);
		app.waitFor("the hit", 10, () -> target.isDead);
		Bullet b = bulletIn(target);
		// The test waits until the bullet has stopped so that the angle no longer moves, then
		// idles 100 ms for the wheels to follow.
		app.waitFor("the bullet to stop", 5, () -> b.speed.mX == 0 && b.speed.mY == 0);
		app.idle(100);
		for (int i = 1; i <= 2; i++) {
			SpriteGroup wheel = (SpriteGroup) target.mSG.matterL.get(i);
			// Each wheel is expected at the bullet's bearing from it minus 90 degrees, within half
			// a degree.
			double toward = Math.toDegrees(Math.atan2(b.mSG.mPosition.mY - wheel.mPosition.mY,
					b.mSG.mPosition.mX - wheel.mPosition.mX)) - 90;
			assertEquals(toward, wheel.mRotation, 0.5);
		}
		// This rules out a pass where both angles are simply 0.
		assertNotEquals(0f, ((SpriteGroup) target.mSG.matterL.get(1)).mRotation);
		// Cute mode plays the underscore variants of the hit sounds.
		int[] hitSounds = { R.raw.hit8_, R.raw.hit5_, R.raw.hit3_, R.raw.hit1_ };
		assertTrue(app.sounds().wasResourcePlayed(hitSounds[Arrays.asList(22, 32, 43, 54).indexOf(target.r)]));
	}
}
