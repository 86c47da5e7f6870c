/*
 * Builds an ARGB bitmap of the given size holding a black, anti-aliased filled circle on a
 * transparent ground, or null when either side is not positive.
 */
package com.welretra.hjqs.ui.widget.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Masks of the largest circle centred in the given size.
 */
public class CircleBitmaps {

	public static Bitmap create(int width, int height) {
		if (width <= 0 || height <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		// The radius is half the shorter side, e.g. 200x100 gives centre (100, 50) and radius 50,
		// touching top and bottom.
		new Canvas(bitmap).drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
		return bitmap;
	}
}
