/*
 * Stand-in for the Angle engine's sprite layout: the size, frames and pivot of one image. Its
 * texture is the renderer's part and is not rebuilt.
 */
package com.angle;

import android.graphics.Bitmap;

public class AngleSpriteLayout {
	public int roWidth, roHeight, roFrameCount = 1;
	public AngleVector[] mPivot = { new AngleVector() };

	public AngleSpriteLayout(AngleSurfaceView view, Bitmap bitmap, int width, int height) {
		roWidth = width;
		roHeight = height;
	}

	/**
	 * bitmapdata: width, height, crop left, crop top, crop width, crop height, frame count, frame
	 * columns, pivot x, pivot y.
	 */
	public AngleSpriteLayout(AngleSurfaceView view, int[] bitmapdata, String path, byte sourceType) {
		roWidth = bitmapdata[0];
		roHeight = bitmapdata[1];
		roFrameCount = bitmapdata[6];
		setPivot(bitmapdata[8], bitmapdata[9]);
	}

	public void setPivot(float x, float y) {
		mPivot[0].set(x, y);
	}

	public void onDestroy() {
	}
}
