package com.menu;

/**
 * Text style for Tools.createText: size in pixels, ARGB colour, bold, and align (low nibble 1 left,
 * 2 right, else centre; high nibble 16 top, 32 bottom, else centre).
 */
public class MyFont {
	public float size;
	public int color;
	public boolean isStrong;
	/**
	 * For example, 17 (16 + 1) puts the text at the top left.
	 */
	public int align;
}
