/*
 * Stand-in for the Angle engine's texture engine: it keeps the layouts in use. Uploading textures
 * is the renderer's part and is not rebuilt.
 */
package com.angle;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class AngleTextureEngine {
	public final List<AngleSpriteLayout> layouts = new ArrayList<AngleSpriteLayout>();

	public void loadTextures(GL10 gl) {
	}

	public void clearResourceTextures() {
	}
}
