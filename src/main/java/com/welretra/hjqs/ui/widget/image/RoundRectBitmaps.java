/*
 * Builds an ARGB bitmap filled with a black rounded rectangle that covers the whole size on a
 * transparent ground. It returns null when either side is not positive.
 */
package com.welretra.hjqs.ui.widget.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Masks of a rectangle with rounded corners (an eighth of the shorter side).
 */
public class RoundRectBitmaps {

	public static Bitmap create(int width, int height) {
		if (width <= 0 || height <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		// Worked example: 200x100 gives a radius of 100 / 8 = 12.5 pixels for each corner.
		float radius = Math.min(width, height) / 8f;
		new Canvas(bitmap).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
		return bitmap;
	}
}
