/*
 * Stand-in for the Angle engine's sprite layout: the size, frames and pivot of one image. Textures
 * are the renderer's part and are not rebuilt; the layout only registers with the texture engine.
 */
package com.angle;

import android.graphics.Bitmap;

public class AngleSpriteLayout {
	public int roWidth, roHeight, roFrameCount = 1;
	public AngleVector[] mPivot = { new AngleVector() };
	public Bitmap mBitmap;
	public String mPath;
	private final AngleSurfaceView mView;

	public AngleSpriteLayout(AngleSurfaceView view, Bitmap bitmap, int width, int height) {
		mView = view;
		mBitmap = bitmap;
		roWidth = width;
		roHeight = height;
		view.mTextureEngine.layouts.add(this);
	}

	/**
	 * bitmapdata: width, height, crop left, crop top, crop width, crop height, frame count, frame
	 * columns, pivot x, pivot y.
	 */
	public AngleSpriteLayout(AngleSurfaceView view, int[] bitmapdata, String path, byte sourceType) {
		mView = view;
		mPath = path;
		roWidth = bitmapdata[0];
		roHeight = bitmapdata[1];
		roFrameCount = bitmapdata[6];
		setPivot(bitmapdata[8], bitmapdata[9]);
		view.mTextureEngine.layouts.add(this);
	}

	public void setPivot(float x, float y) {
		mPivot[0].set(x, y);
	}

	public void onDestroy() {
		mView.mTextureEngine.layouts.remove(this);
	}
}
