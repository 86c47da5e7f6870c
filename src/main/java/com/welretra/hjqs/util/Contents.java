/*
 * Holds app-wide settings as static fields: the server address, session token, version code,
 * config values, session flags and storage folders. None is final, so any screen may set them and
 * every reader sees the change at once.
 */
package com.welretra.hjqs.util;

import android.os.Environment;

/**
 * App-wide settings and session values that screens read and set.
 */
public class Contents {

	/** Server base URL, without a trailing slash; the system property "hjqs.server" points it elsewhere. */
	public static String URL_HTTP = System.getProperty("hjqs.server", "http://127.0.0.1:8090");

	/** Session token of the logged-in user, "" when logged out. */
	public static String TOKEN = "";

	/** App version code sent as "v" with every request. */
	public static String VERSION_CODE = "";

	/** Daily sign-in page and service phone, both from the app config (FirstPageActivity). */
	public static String SIGNURL = "";
	public static String OFFICIALPHONE = "";

	/** The start-up ad was tapped: MainActivity opens its target once. */
	public static boolean ISCLICKFIRST = false;
	public static boolean ISCLICKFIRST02 = false;

	/** The home prize pop-up may still show in this session. */
	public static boolean ISPOP = true;

	/** App folders on external storage; each ends with "/". */
	public static String HOME_DIR = Environment.getExternalStorageDirectory().getPath() + "/zteweidian/";
	/**
	 * Both derive from HOME_DIR when the class loads, e.g. imagepathmemo is HOME_DIR +
	 * "image/memo/", so later changes to HOME_DIR do not reach them.
	 */
	public static String imagepath = HOME_DIR + "image/";
	public static String imagepathmemo = imagepath + "memo/";
}
