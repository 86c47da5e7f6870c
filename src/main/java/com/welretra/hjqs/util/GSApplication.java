/*
 * Holds the bitmap cache shared across the app and reads version name and code from the package
 * manager. getInstance hands back MyApplication's instance, so that must be a GSApplication.
 */
package com.welretra.hjqs.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The application as the shared code sees it (MyApplication is the one the manifest starts):
 * version helpers and the downloaded-bitmap cache.
 */
public class GSApplication extends Application {

	/**
	 * The limit of 8 MiB is counted in bytes, because sizeOf gives each bitmap's byte size; the
	 * least recently used entries go first when it is exceeded.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Example: a 100x100 ARGB_8888 bitmap has 400-byte rows, so it counts as 40000 bytes.
			return value.getRowBytes() * value.getHeight();
		}
	};

	public static GSApplication getInstance() {
		return MyApplication.getInstance();
	}

	/** "V" and the version name, e.g. "V3.3.2"; "" when unknown. */
	public String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : "V" + info.versionName;
	}

	/** The version code, 0 when unknown. */
	public int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public LruCache<String, Bitmap> getCache() {
		return cache;
	}

	/**
	 * Null when the package manager does not know this package, which the two callers turn into ""
	 * and 0.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
