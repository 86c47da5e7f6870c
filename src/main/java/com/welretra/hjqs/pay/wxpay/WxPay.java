/*
 * WeChat Pay. The WeChat SDK is not served by any registry and billing is not rebuilt: pay()
 * answers the way the SDK's result callback does for a payment the user cancelled (errCode -2 in
 * the preference weixinErrCode, read when the paying screen resumes). Only a test's own call to
 * answerForTest may give another code (0 = paid).
 */
package com.welretra.hjqs.pay.wxpay;

import android.app.Activity;
import android.os.Handler;

import com.welretra.hjqs.pay.PayOrder;
import com.welretra.hjqs.pay.ZTEPayFactory;
import com.welretra.hjqs.util.SharedPreferencesHelper;

import java.lang.ref.WeakReference;

public class WxPay extends ZTEPayFactory {

	/**
	 * Starts at -2, so every pay() reports a cancel unless answerForTest has changed it; volatile
	 * makes a test thread's write visible to the thread that calls pay.
	 */
	private static volatile int sErrCode = -2;

	/** For tests only: the app never calls this. */
	public static void answerForTest(int errCode) {
		sErrCode = errCode;
	}

	@Override
	public void pay(Activity activity, WeakReference<Handler> mHandler, PayOrder order, boolean forceFull) {
		// Each call overwrites the stored code, so the resuming screen always reads the answer of
		// the latest pay().
		SharedPreferencesHelper.getInstance(activity).putIntegerValue("weixinErrCode", sErrCode);
	}
}
