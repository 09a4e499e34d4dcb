package com.brilador.util;

import android.graphics.Bitmap;

/**
 * Scales downloaded pictures to the size the screens compute for them.
 */
public class ImageChanger {

	/**
	 * Returns src scaled to width x height; a size below one pixel counts as one.
	 */
	public static Bitmap getBitmapScale(Bitmap src, int width, int height) {
		return Bitmap.createScaledBitmap(src, Math.max(width, 1), Math.max(height, 1), true);
	}
}
