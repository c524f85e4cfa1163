/*
 * Plain JUnit with no Android runner. It builds bullets (radius 8, mass 100, 12 px a frame) and
 * enemies straight from hand-made EffectXml and calls Tools' collision routines and step() on
 * them. The segment at y 204 from x -240 to 240 serves as the top line. The tests write gameCanvas
 * statics, so @After resets isOver, enemyL, CT and tSpeed.
 */
package com.prilaro.qiu_en2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.angle.AngleVector;

import org.junit.After;
import org.junit.Test;
import org.xml.sax.helpers.AttributesImpl;

import xml.EffectXml;
import xml.SpriteGroup;

/** The rules the shots rest on: collision times, hits, the top line and slow motion. */
public class PhysicsTest {
	static final AngleVector LINE_START = new AngleVector(-240, 204), LINE_END = new AngleVector(240, 204);

	static EffectXml xml(byte tag, int r, int m, float speed) {
		EffectXml x = new EffectXml();
		x.mSG = new SpriteGroup(new AttributesImpl());
		x.Tag = tag;
		x.r = r;
		x.m = m;
		x.speed = speed;
		return x;
	}

	static Bullet bullet(float x, float y) {
		Bullet b = new Bullet(xml(EffectXml.T_BULLET, 8, 100, 12), null);
		b.mSG.mPosition.set(x, y);
		b.init();
		return b;
	}

	static Enemy enemy(int r, float x, float y) {
		Enemy e = new Enemy(xml(EffectXml.T_ENEMY, r, 1, 0), null);
		e.mSG.mPosition.set(x, y);
		e.init();
		return e;
	}

	@After
	public void reset() {
		gameCanvas.isOver = false;
		gameCanvas.enemyL.clear();
		gameCanvas.CT.clear();
		gameCanvas.tSpeed.set(0, 0);
	}

	@Test
	public void checkExFindsTheLastTimeBeforeContact() {
		Bullet b = bullet(0, 640);
		Enemy e = enemy(22, 0, 400);
		// contact at 30 px between centres: (640 - 400 - 30) / 12 = 17.5 frames
		float t = Tools.checkEx(b, e, 20);
		// With a limit of 20, the time found lies at or at most 0.15 frame before contact.
		assertTrue(t >= 17.35f && t <= 17.5f);
		// The result is 2 both when contact lies beyond the limit (10 < 17.5 frames) and when the
		// enemy is 60 px aside, past the 30 px sum of the radii.
		assertEquals(2f, Tools.checkEx(b, e, 10), 0f);
		assertEquals(2f, Tools.checkEx(b, enemy(22, 60, 400), 20), 0f);
	}

	@Test
	public void checkWithLineTimesTheApproachOnly() {
		Bullet up = bullet(0, 640);
		// The bullet's edge reaches the line after (640 - 204 - 8) / 12 = 35.67 frames.
		assertEquals((640 - 204 - 8) / 12f, Tools.checkWithLine(up, LINE_START, LINE_END, new AngleVector()), 1e-3);
		Bullet down = bullet(0, 640);
		down.speed.mul(-1);
		// A bullet moving away from the line gets the same 2.
		assertEquals(2f, Tools.checkWithLine(down, LINE_START, LINE_END, new AngleVector()), 0f);
	}

	@Test
	public void stepRoundKillsTheEnemyAndStopsTheBulletInIt() {
		Bullet b = bullet(10, 431);
		Enemy e = enemy(22, 0, 400);
		AngleVector contact = new AngleVector();
		Tools.step_round(b, e, contact, 0);
		assertTrue(e.isDead);
		assertSame(e, b.hostE);
		// The contact point lies 8/30 of the way from the bullet's centre toward the enemy's
		// centre: (10 - 2.67, 431 - 8.27).
		assertEquals(10 - 10 * 8 / 30f, contact.mX, 1e-4);
		assertEquals(431 - 31 * 8 / 30f, contact.mY, 1e-4);
		// relative to its host from now on, braking against its way at F / m = 5
		assertEquals(10, b.mSG.mPosition.mX, 1e-4);
		assertEquals(5, b.a.mY, 1e-4);
		assertEquals(0, b.a.mX, 1e-4);
	}

	@Test
	public void bulletStopsInsteadOfTurningBack() {
		Bullet b = bullet(0, 640);
		b.a.set(0, 5);
		b.step(1);
		// 640 - 12 + 0.5 * 5 = 630.5 after one frame.
		assertEquals(640 - 12 + 2.5f, b.mSG.mPosition.mY, 1e-4);
		b.step(10);
		// 7 px/frame left: it stops after 7/5 frames, 4.9 px on
		assertEquals(640 - 9.5f - 4.9f, b.mSG.mPosition.mY, 1e-3);
		assertEquals(0, b.speed.mY, 0);
		assertFalse(gameCanvas.isOver);
	}

	@Test
	public void bulletStuckInTheLineEndsTheGameWhenItStops() {
		Bullet b = bullet(0, 640);
		// The bullet is stepped to one frame before contact, and then the line step takes the last
		// frame.
		b.step(Tools.checkWithLine(b, LINE_START, LINE_END, new AngleVector()) - 1);
		Tools.step_line(b, LINE_START, LINE_END, 1);
		assertTrue(b.isCollLine);
		// 212 = 204 + 8, the bullet's edge on the line, with a braking of 10.
		assertEquals(212, b.mSG.mPosition.mY, 1e-3);
		assertEquals(10, b.a.mY, 1e-4);
		gameCanvas.tSpeed.set(1, 0);
		b.step(1);
		assertFalse(gameCanvas.isOver);
		// 2 px/frame left against 10: it stops after 0.2 frame, carried 0.2 px by the current
		b.step(1);
		assertTrue(gameCanvas.isOver);
		// The x of 1.2 is the one pixel from the first step plus 0.2 from the second.
		assertEquals(1.2f, b.mSG.mPosition.mX, 1e-3);
	}

	@Test
	public void livingEnemyPastTheCentreEndsTheGame() {
		gameCanvas.tSpeed.set(1, 0);
		Enemy dead = enemy(22, 22, 400);
		dead.isDead = true;
		dead.step(1);
		// A dead enemy just drifts with the current, from 22 to 23, without ending the game.
		assertEquals(23, dead.mSG.mPosition.mX, 0);
		assertFalse(gameCanvas.isOver);
		// A living enemy from the same place ends the game.
		enemy(22, 22, 400).step(1);
		assertTrue(gameCanvas.isOver);
	}

	@Test
	public void shotPredictedWithinTwoPixelsSlowsTime() {
		gameCanvas.tSpeed.set(1, 0);
		// 640 - 400 - 22 = 218 px at 12 px/frame: the enemy moves 18.17 px meanwhile
		gameCanvas.enemyL.add(enemy(22, -21.5f, 400));
		bullet(0, 640);
		// The first enemy ends up at -21.5 + 18.17 = -3.33, more than 2 px off, so no slow-down is
		// queued.
		assertTrue(gameCanvas.CT.isEmpty());
		// Now the enemy will be 1.9 px off at contact, within the 2 px.
		gameCanvas.enemyL.get(0).mSG.mPosition.mX = -18.17f + 1.9f;
		Bullet b = bullet(0, 640);
		assertEquals(1, gameCanvas.CT.size());
		assertSame(b.ct, gameCanvas.CT.get(0));
		// The expected second value divides 1.4 by the 218 / 12 = 18.17 frames to contact.
		assertEquals(1.4f / (218 / 12f), b.ct[1], 1e-5);
	}
}
