/*
 * Pairs the quote encoding applied before text goes out with the decoding, plus emoji, applied to
 * text coming back from the server. Both directions go through StringUtils.
 */
package com.welretra.hjqs.util;

import android.content.Context;

/**
 * Texts that the user writes (wishes, chat) on their way to the server and back, through
 * StringUtils' quote encoding.
 */
public class StringUtil {

	/** text with its quotes encoded for sending. */
	public static String encode(String text) {
		return StringUtils.changeSign(text);
	}

	/** A chat message ready to post. */
	public static String sanitize(String text) {
		return encode(text);
	}

	/** An encoded text made readable again, with its emoji; null gives "". */
	public static CharSequence formatText(Context context, String text) {
		return text == null ? "" : StringUtils.getOrginSign(context, text);
	}
}
