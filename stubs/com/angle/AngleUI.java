/*
 * Stand-in for the Angle engine's UI: one screen of the game, stepped and drawn by the frame loop
 * of AngleActivity.
 */
package com.angle;

import android.view.MotionEvent;

import com.prilaro.qiu_en2.CYActivity;

import javax.microedition.khronos.opengles.GL10;

public class AngleUI {
	public static int OX, OY, curMediaTime, step;
	public CYActivity mActivity;
	public AngleAbstractSprite[] mSpriteArray;
	public boolean isPlay;

	public AngleUI(CYActivity activity) {
		mActivity = activity;
	}

	public void step() throws InterruptedException {
	}

	public void draw(GL10 gl) {
	}

	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	public void Play() {
		isPlay = true;
	}

	public void UIclear() {
	}
}
