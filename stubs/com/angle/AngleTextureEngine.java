/*
 * Stand-in for the Angle engine's texture engine. Uploading and freeing textures is the
 * renderer's part and is not rebuilt.
 */
package com.angle;

import javax.microedition.khronos.opengles.GL10;

public class AngleTextureEngine {
	public void loadTextures(GL10 gl) {
	}

	public void clearResourceTextures() {
	}
}
