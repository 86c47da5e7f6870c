/*
 * Tells whether typed text contains at least one character in the CJK range U+4E00 to U+9FA5.
 */
package com.welretra.hjqs.util;

import java.util.regex.Pattern;

/**
 * Checks of typed input.
 */
public class Validator {

	private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

	/** Whether text holds a Chinese character. */
	public static boolean isChinese(String text) {
		// find() accepts a single match anywhere, so "abc中" passes.
		return CHINESE.matcher(text).find();
	}
}
