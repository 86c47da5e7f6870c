/*
 * Enumerates the three payment channels, each tied to a fixed int code.
 */
package com.welretra.hjqs.pay;

public  enum PayType {
	ALIPAY(1), UNIONPAY(2), WXPAY(3);
	private int type;

	private PayType(int type) {
		this.type = type;
	}

	public final int getType() {
		return type;
	}
}
