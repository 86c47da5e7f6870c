/*
 * Checked exception that carries the text to show the user when a request cannot be made.
 */
package com.welretra.hjqs.util;

/**
 * A request that could not be made, with the message to show.
 */
public class GSException extends Exception {

	public GSException(String message) {
		super(message);
	}
}
