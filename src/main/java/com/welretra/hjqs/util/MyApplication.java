/*
 * Application subclass that keeps a static instance and stores a per-install UUID in the
 * com.welretra.hjqs SharedPreferences file. getUUID generates and saves a random UUID the first
 * time it finds none stored. onCreate also sets up the image loader once through UILApplication.
 */
package com.welretra.hjqs.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 自定义Application类
 */
public class MyApplication extends GSApplication {

	private static MyApplication instance = null;

	public static synchronized MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}


	public String getUUID() {
		SharedPreferences info = getSharedPreferences("com.welretra.hjqs",
				Context.MODE_PRIVATE);
		String uuid = info.getString("UUID", "");
		if (TextUtils.isEmpty(uuid))
			return setUUID(randomUUID());
		return uuid;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Stores the framework-created application, which Android builds before any activity, so
		// later getInstance calls return it.
		instance = this;

		if(!UILApplication.getInitState()){
			UILApplication.initImageLoader(this);
		}

	}

	public String randomUUID() {
		return UUID.randomUUID().toString();
	}

	public String setUUID(String paramString) {
		SharedPreferences.Editor localEditor = getSharedPreferences(
				"com.welretra.hjqs", Context.MODE_PRIVATE).edit();
		localEditor.putString("UUID", paramString);
		// apply writes to disk in the background, but reads in this process see the new value
		// immediately, so an immediate getUUID returns it.
		localEditor.apply();
		return paramString;
	}
}
