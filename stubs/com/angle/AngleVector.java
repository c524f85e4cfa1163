/*
 * Stand-in for the Angle engine's 2D vector (the engine itself is not part of this project).
 * The maths is real: the game's physics runs on it.
 */
package com.angle;

public class AngleVector {
	public float mX, mY;

	public AngleVector() {
	}

	public AngleVector(float x, float y) {
		mX = x;
		mY = y;
	}

	public void set(float x, float y) {
		mX = x;
		mY = y;
	}

	public void set(AngleVector v) {
		mX = v.mX;
		mY = v.mY;
	}

	public void add(AngleVector v) {
		mX += v.mX;
		mY += v.mY;
	}

	public void sub(AngleVector v) {
		mX -= v.mX;
		mY -= v.mY;
	}

	public void mul(float f) {
		mX *= f;
		mY *= f;
	}

	public float dot(float x, float y) {
		return mX * x + mY * y;
	}

	/** Turns the vector by the given angle in radians. */
	public void rotate(float radians) {
		float c = (float) Math.cos(radians), s = (float) Math.sin(radians);
		set(mX * c - mY * s, mX * s + mY * c);
	}

	/** Scales the vector to the given length; a negative length turns it round. */
	public void setLength(float len) {
		float l = (float) Math.sqrt(mX * mX + mY * mY);
		if (l != 0) {
			mul(len / l);
		}
	}
}
