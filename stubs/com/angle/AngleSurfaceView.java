/* Stand-in for the Angle engine's GL surface: a plain View that owns the texture engine. */
package com.angle;

import android.content.Context;
import android.view.View;

public class AngleSurfaceView extends View {
	public AngleTextureEngine mTextureEngine = new AngleTextureEngine();

	public AngleSurfaceView(Context context) {
		super(context);
	}
}
