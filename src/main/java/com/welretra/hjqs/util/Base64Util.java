/*
 * Encodes text as Base64 of its UTF-8 bytes, with null giving an empty string.
 */
package com.welretra.hjqs.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 of texts the server expects encoded (user names, passwords, phone numbers).
 */
public class Base64Util {

	/** Base64 of the UTF-8 bytes of str; null gives "". */
	public static String encodeStr(String str) {
		if (str == null) {
			return "";
		}
		// NO_WRAP keeps the result on one line with no trailing newline, e.g. "abc" gives "YWJj".
		return Base64.encodeToString(str.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
	}
}
