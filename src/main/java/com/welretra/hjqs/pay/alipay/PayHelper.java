/*
 * Static helpers that read from or write to a JSONObject without letting JSON errors escape.
 */
package com.welretra.hjqs.pay.alipay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付辅助类
 *
 */
public class PayHelper {

	/**
	 * The cast is unchecked, so a value of the wrong type fails with ClassCastException only where
	 * the caller uses it. A missing key yields default_value.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T get(JSONObject where, String attrname, T default_value) {
		T ret = null;
		try {
			ret = (T) where.get(attrname);
		} catch (Exception e) {
		}
		return ret != null ? ret : default_value;
	}

	public static String safeGet(JSONObject json, String key) {
		String ret = null;
		if (key != null) {
			try {
				ret = json.getString(key);
			} catch (JSONException e) {
				new StringBuilder("safeGet-JSONException").append(e);
			}
		}
		return ret;
	}

	/**
	 * A null key or value is skipped, so any existing entry stays.
	 */
	public static void safePut(JSONObject json, String key, Object value) {
		if (value != null && key != null) {
			try {
				json.put(key, value);
			} catch (JSONException e) {
			}
		}
	}

}
