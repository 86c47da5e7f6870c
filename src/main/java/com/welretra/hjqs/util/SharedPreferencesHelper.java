/*
 * Keeps one helper per application context, wrapping a single private SharedPreferences file with
 * typed get and put calls for strings, booleans, ints and longs. Each put uses its own editor and
 * apply(), so the next get sees the value at once while the disk write happens later. A missing
 * key reads as null, false or 0.
 */
package com.welretra.hjqs.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and session (user, token, shop, flags). After the first call
 * getInstance also works with a null Context.
 */
public class SharedPreferencesHelper {

	public static final String VIRTUALNUMBERSTATE = "VirtualNumberState";
	public static final String ECOUPONFLAG = "EcouponFlag";

	private static final String NAME = "hjqs_preferences";
	private static SharedPreferencesHelper instance;

	/**
	 * The application context the instance was built from. getInstance compares it by identity to
	 * decide whether to build a new instance.
	 */
	private final Context context;
	private final SharedPreferences preferences;

	private SharedPreferencesHelper(Context context) {
		this.context = context;
		this.preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Given null after the first call, app is null and the existing instance comes back. Any
	 * context of the same application yields the same application context, so it also gets the
	 * same instance.
	 */
	public static synchronized SharedPreferencesHelper getInstance(Context context) {
		Context app = context == null ? null : context.getApplicationContext();
		// a new application (a new process or test) gets its own preferences
		if (instance == null || (app != null && app != instance.context)) {
			instance = new SharedPreferencesHelper(app);
		}
		return instance;
	}

	/** The stored text, or null. */
	public String getStringValue(String key) {
		return preferences.getString(key, null);
	}

	public void putStringValue(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	public boolean getBooleanValue(String key) {
		return preferences.getBoolean(key, false);
	}

	public void putBooleanValue(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}

	public void setValue(String key, boolean value) {
		putBooleanValue(key, value);
	}

	public int getIntegerValue(String key) {
		return preferences.getInt(key, 0);
	}

	public void putIntegerValue(String key, int value) {
		preferences.edit().putInt(key, value).apply();
	}

	public long getLongValue(String key) {
		return preferences.getLong(key, 0);
	}

	public void putLongValue(String key, long value) {
		preferences.edit().putLong(key, value).apply();
	}

	/**
	 * Removes every key in the file, session and flags alike, so later gets return their defaults.
	 */
	public void clearPreference() {
		preferences.edit().clear().apply();
	}
}
