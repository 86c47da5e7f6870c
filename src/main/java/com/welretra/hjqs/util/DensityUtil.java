/*
 * Converts between dp and pixels with the display density and reports the screen width in pixels.
 */
package com.welretra.hjqs.util;

import android.content.Context;

/**
 * dp/px conversion and the screen size.
 */
public class DensityUtil {

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before truncation rounds to nearest for positive values, e.g. density 2.0 and
		// 10.3dp give 20.6 + 0.5 = 21.1, so 21.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dip2px(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static int pxToDp(Context context, int px) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
