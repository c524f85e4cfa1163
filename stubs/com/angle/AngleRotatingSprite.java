/* Stand-in for the Angle engine's sprite that turns by mRotation degrees. */
package com.angle;

public class AngleRotatingSprite extends AngleAbstractSprite {
	public float mRotation;

	public AngleRotatingSprite(AngleSpriteLayout layout) {
		super(layout);
		isRotate = true;
	}
}
