package com.zenronix.kkt.activity.tv;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads the poster for the movie detail background and blurs it.
 */
public class MovieImageVague {

	/**
	 * Downloads and decodes an image; runs off the main thread. Null when it cannot be loaded.
	 */
	public Bitmap returnBitMap(String url) {
		try {
			InputStream in = new URL(url).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Blurs by shrinking to an eighth and scaling back up with filtering.
	 */
	public static Bitmap convertToBlur(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(bitmap.getWidth() / 8, 1),
				Math.max(bitmap.getHeight() / 8, 1), true);
		return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
	}
}
