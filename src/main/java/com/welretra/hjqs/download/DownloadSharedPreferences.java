/*
 * Wraps the preferences file named by NAME in one instance per application context. Strings read
 * as null and booleans as false when absent, and every write goes through apply.
 */
package com.welretra.hjqs.download;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 下载状态存储: what the update download keeps between runs (downloaded version, size and file,
 * the user-check and notification flags), in its own preferences file.
 */
public class DownloadSharedPreferences {

	private static final String NAME = "hjqs_download";
	private static DownloadSharedPreferences instance;

	private final Context context;
	private final SharedPreferences preferences;

	private DownloadSharedPreferences(Context context) {
		this.context = context;
		this.preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static synchronized DownloadSharedPreferences getInstance(Context context) {
		// Keyed on the application context, so callers may pass any Activity without the singleton
		// keeping it.
		Context app = context.getApplicationContext();
		// a new application (a new process or test) gets its own preferences
		if (instance == null || instance.context != app) {
			instance = new DownloadSharedPreferences(app);
		}
		return instance;
	}

	/** The stored text, or null. */
	public String getStringValue(String key) {
		return preferences.getString(key, null);
	}

	public void putStringValue(String key, String value) {
		// apply updates the in-memory values at once and writes the file in the background, so a
		// read right after sees the new value.
		preferences.edit().putString(key, value).apply();
	}

	public boolean getBooleanValue(String key) {
		return preferences.getBoolean(key, false);
	}

	public void putBooleanValue(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}
}
