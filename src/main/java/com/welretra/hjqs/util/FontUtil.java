/*
 * Loads a font from the assets once per path into a shared cache and sets it on one TextView or on
 * every TextView in a view tree. setTypeface and setFont both hand off to applyFont. A failed load
 * is cached as null, so it is not retried and later calls leave views unchanged.
 */
package com.welretra.hjqs.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Applies a font from the assets (e.g. "fonts/zhunyuan.ttf") to text views; a font that cannot be
 * loaded leaves the views as they are.
 */
public class FontUtil {

	/**
	 * Maps asset path to font, where a null value marks a path that already failed to load.
	 */
	private static final Map<String, Typeface> fonts = new HashMap<String, Typeface>();

	/** Applies the font to view, or to every text view inside it. */
	public static void applyFont(View view, Context context, String fontPath) {
		Typeface typeface = getTypeface(context, fontPath);
		if (typeface != null) {
			apply(view, typeface);
		}
	}

	public static void setTypeface(TextView view, Context context, String fontPath) {
		applyFont(view, context, fontPath);
	}

	public static void setFont(TextView view, Context context, String fontPath) {
		applyFont(view, context, fontPath);
	}

	/**
	 * Walks the tree depth-first, where a TextView gets the font and a ViewGroup passes it to each
	 * child in turn, and other views are skipped.
	 */
	private static void apply(View view, Typeface typeface) {
		if (view instanceof TextView) {
			((TextView) view).setTypeface(typeface);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				apply(group.getChildAt(i), typeface);
			}
		}
	}

	/**
	 * Synchronized so two threads do not load the same path at once or touch the HashMap together.
	 */
	private static synchronized Typeface getTypeface(Context context, String fontPath) {
		if (!fonts.containsKey(fontPath)) {
			Typeface typeface = null;
			try {
				typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			// Stored even when null, so containsKey is true and the failed path is not loaded
			// again.
			fonts.put(fontPath, typeface);
		}
		return fonts.get(fontPath);
	}
}
