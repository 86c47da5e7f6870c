/*
 * Gives the current Unix time in seconds as text and formats or parses dates with SimpleDateFormat
 * in the Chinese locale. A new formatter is built on every call.
 */
package com.welretra.hjqs.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps and date texts.
 */
public class MUtil {

	/** The current time in seconds, as sent and signed with each request. */
	public static String getTimeStamp() {
		// Integer division drops the milliseconds, e.g. 12345 ms gives "12".
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/** The day of time, "yyyy-MM-dd". */
	public static String getStringDate(long time) {
		return format("yyyy-MM-dd", time);
	}

	/** The date and time of time, "yyyy-MM-dd HH:mm:ss". */
	public static String getStringTime(long time) {
		return format("yyyy-MM-dd HH:mm:ss", time);
	}

	/** The current month, "yyyy-MM". */
	public static String getStringMonth() {
		return format("yyyy-MM", System.currentTimeMillis());
	}

	/** The date that text gives in pattern, or null when it does not parse. */
	public static Date strDate2ObjDate(String pattern, String text) {
		try {
			// parse reads from the start of text and ignores anything after the date; text that
			// does not match gives ParseException and so null.
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	private static String format(String pattern, long time) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}
}
