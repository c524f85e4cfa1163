/*
 * Stand-in for the Angle engine's sprite: where, how and which frame of a layout is drawn. Drawing
 * is the renderer's part and is not rebuilt.
 */
package com.angle;

import javax.microedition.khronos.opengles.GL10;

public abstract class AngleAbstractSprite {
	public AngleSpriteLayout roLayout;
	public AngleVector mPosition = new AngleVector();
	public AngleVector mScale = new AngleVector(1, 1);
	public float mAlpha = 1, mRed = 1, mGreen = 1, mBlue = 1;
	public int roFrame, blend, flipWay;
	public boolean isRotate;

	protected AngleAbstractSprite(AngleSpriteLayout layout) {
		roLayout = layout;
	}

	public void setFrame(int frame) {
		roFrame = frame;
	}

	public void setFlip(int way) {
		flipWay = way;
	}

	public void draw(GL10 gl) {
	}

	public void releaseHardwareBuffers(GL10 gl) {
	}
}
