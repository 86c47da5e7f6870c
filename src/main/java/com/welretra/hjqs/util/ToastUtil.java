/*
 * Shows short toasts from either a string or a string resource id, all through show with
 * Toast.LENGTH_SHORT.
 */
package com.welretra.hjqs.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastUtil {

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showShortMessage(Context context, String text) {
		show(context, text);
	}

	/**
	 * The id is resolved with the given context, so it must name a string resource.
	 */
	public static void showShortMessage(Context context, int resId) {
		show(context, context.getString(resId));
	}
}
