/*
 * Holds the Message what-code that payment threads use for results.
 */
package com.welretra.hjqs.pay;

public class PayMsg {
	public static final int CMD_PAY_RESULT = 100;
}
