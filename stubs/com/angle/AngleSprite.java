/* Stand-in for the Angle engine's plain sprite. */
package com.angle;

public class AngleSprite extends AngleAbstractSprite {
	public AngleSprite(AngleSpriteLayout layout) {
		super(layout);
	}
}
