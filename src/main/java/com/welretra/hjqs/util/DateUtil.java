/*
 * Formats a millisecond time with any SimpleDateFormat pattern in the Chinese locale.
 */
package com.welretra.hjqs.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts.
 */
public class DateUtil {

	/** time (milliseconds) written in pattern, e.g. "yyyy-MM-dd HH:mm:ss". */
	public static String format(long time, String pattern) {
		// A new formatter per call, so no formatter instance is shared between threads.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}
}
