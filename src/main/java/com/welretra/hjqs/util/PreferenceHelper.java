/*
 * Reads stored text values through SharedPreferencesHelper, hiding that helper behind a smaller
 * interface.
 */
package com.welretra.hjqs.util;

import android.content.Context;

/**
 * Reads the stored settings that SharedPreferencesHelper keeps.
 */
public class PreferenceHelper {

	private final SharedPreferencesHelper helper;

	private PreferenceHelper(SharedPreferencesHelper helper) {
		this.helper = helper;
	}

	/**
	 * Each call makes a new wrapper around the helper's shared instance for this context.
	 */
	public static PreferenceHelper getInstance(Context context) {
		return new PreferenceHelper(SharedPreferencesHelper.getInstance(context));
	}

	/** The stored text, or null. */
	public String getString(String key) {
		return helper.getStringValue(key);
	}
}
