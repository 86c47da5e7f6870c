/*
 * Adds the server's common signed fields to a request's parameters and collects small helpers for
 * version code, MD5, prices, connectivity and empty text. GetHttpParams reads the timestamp, token
 * and version code from MUtil and Contents on every call and signs with stringToMD5.
 */
package com.welretra.hjqs.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Request signing and small helpers shared by the screens.
 */
public class ZteUtil {

	// the same app key and secret as HttpUtil signs with
	private static final String APP_KEY = "YOUR_APP_KEY";
	private static final String APP_SECRET = "YOUR_APP_SECRET";

	/**
	 * A copy of params with the common signed fields the server checks: appkey, timestamp, digest
	 * (MD5 of "appkey" + key + "timestamp" + timestamp + secret), token, v and origin.
	 */
	@SuppressWarnings("unchecked")
	public static <V> HashMap<String, V> GetHttpParams(Map<String, V> params) {
		// Copies the caller's map, so params stays unchanged. A caller key such as token or v is
		// overwritten by the common fields below.
		HashMap<String, Object> signed = new HashMap<String, Object>(params);
		String timestamp = MUtil.getTimeStamp();
		signed.put("appkey", APP_KEY);
		signed.put("timestamp", timestamp);
		// The digest covers only the app key, timestamp and secret, not the request's own
		// parameters, so it changes with every timestamp.
		signed.put("digest", stringToMD5("appkey" + APP_KEY + "timestamp" + timestamp + APP_SECRET));
		signed.put("token", Contents.TOKEN);
		signed.put("v", Contents.VERSION_CODE);
		signed.put("origin", "1");
		return (HashMap<String, V>) signed;
	}

	/** The app's version code as text, "" when unknown. */
	public static String GetVersionCode(Context context) {
		try {
			return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** Lower-case hex MD5 of the UTF-8 bytes of text. */
	public static String stringToMD5(String text) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
			StringBuilder hex = new StringBuilder();
			for (byte b : hash) {
				// b & 0xff turns the signed byte into 0..255 so %02x always gives two digits: -1
				// becomes "ff" and 10 becomes "0a".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A price with two decimals ("12.5" gives "12.50"); a text that is no number comes back as it is. */
	public static String getUnitMoney(String money) {
		try {
			// HALF_UP rounding: "3.005" gives "3.01" and " 7 " gives "7.00". A null money throws
			// inside the try and comes back as null.
			return new BigDecimal(money.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (RuntimeException e) {
			return money;
		}
	}

	public static boolean isConnected(Context context) {
		return NetworkUtil.isConnected(context);
	}

	public static boolean isEmpty(String text) {
		// Text made only of whitespace also counts as empty.
		return text == null || text.trim().length() == 0;
	}
}
