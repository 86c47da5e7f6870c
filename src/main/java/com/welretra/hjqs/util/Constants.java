package com.welretra.hjqs.util;

/**
 * Addresses the wish screens put in front of the relative paths the server gives.
 */
public class Constants {

	/** Base of the server's image paths: the server itself (Contents.URL_HTTP), no trailing slash. */
	public static String BASE_URL_IMAGE = Contents.URL_HTTP;
}
