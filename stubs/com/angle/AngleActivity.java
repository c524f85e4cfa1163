/*
 * Stand-in for the Angle engine's activity. Its frame loop does what the GL thread would: while
 * the activity is resumed, a thread steps the current UI and draws it with a GL10 that draws
 * nothing (drawing is the renderer's part and is not rebuilt). Touches go to the current UI.
 */
package com.angle;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public class AngleActivity extends Activity {
	public AngleSurfaceView mGLSurfaceView;
	public volatile AngleUI mCurrentUI;
	private volatile Thread mFrameLoop;
	private static final GL10 NO_GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, (proxy, method, args) -> null);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGLSurfaceView = new AngleSurfaceView(this);
	}

	public void setUI(AngleUI ui) {
		mCurrentUI = ui;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		AngleUI ui = mCurrentUI;
		return ui != null && ui.onTouchEvent(event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Thread loop = new Thread(() -> {
			try {
				while (mFrameLoop == Thread.currentThread()) {
					AngleUI ui = mCurrentUI;
					if (ui != null) {
						ui.step();
						ui.draw(NO_GL);
					}
					Thread.sleep(1);
				}
			} catch (InterruptedException e) {
				// the activity left the screen
			}
		}, "frame loop");
		mFrameLoop = loop;
		loop.start();
	}

	@Override
	protected void onPause() {
		Thread loop = mFrameLoop;
		mFrameLoop = null;
		if (loop != null) {
			loop.interrupt();
			try {
				loop.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		super.onPause();
	}
}
