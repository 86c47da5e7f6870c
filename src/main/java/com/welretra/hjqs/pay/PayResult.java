/*
 * Parses the semicolon-separated result string of an Alipay payment into status, result and memo.
 * Each value is the text between key={ and the last } of its piece. Pieces with other names are
 * ignored, and an empty input leaves all three null.
 */
package com.welretra.hjqs.pay;

import android.text.TextUtils;

/**
 * 支付宝支付结果：resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String part : rawResult.split(";")) {
			// resultStatus must be tested before result, because the text "resultStatus" also
			// starts with "result".
			if (part.startsWith("resultStatus")) {
				resultStatus = getValue(part, "resultStatus");
			} else if (part.startsWith("result")) {
				result = getValue(part, "result");
			} else if (part.startsWith("memo")) {
				memo = getValue(part, "memo");
			}
		}
	}

	/** key={value} -> value */
	private String getValue(String content, String key) {
		String prefix = key + "={";
		// Example: "memo={ok}" gives ok. Cutting at the last } keeps inner braces, so
		// "result={a{b}}" gives a{b}.
		return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
	}

	/** 状态码，如 9000 成功，6001 取消 */
	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}
}
