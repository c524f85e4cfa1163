package com.menu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads bitmaps without a Context: an asset is read through the class loader from assets/, where
 * the APK holds it.
 */
public final class BitmapLoad {
	private BitmapLoad() {
	}

	/**
	 * Returns null when the asset is missing or is no image.
	 */
	public static Bitmap createFromAssets(String name) {
		// Class loader names take no leading slash, so the name must not start with one.
		InputStream in = BitmapLoad.class.getClassLoader().getResourceAsStream("assets/" + name);
		if (in == null) {
			return null;
		}
		try {
			// decodeStream gives null for data it cannot decode. The stream is closed either way.
			return BitmapFactory.decodeStream(in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
