/*
 * Starts a UnionPay payment on the given activity for the order's tn in the fixed MODE; the
 * outcome arrives later through that activity.
 */
package com.welretra.hjqs.pay.unionpay;

import android.app.Activity;
import android.os.Handler;

import com.unionpay.UPPayAssistEx;
import com.welretra.hjqs.pay.PayOrder;
import com.welretra.hjqs.pay.ZTEPayFactory;

import java.lang.ref.WeakReference;

/**
 * 银联支付：以订单的 tn 调起银联控件，结果 pay_result（success/fail/cancel）回到调用页的
 * onActivityResult(10)
 */
public class UnionPay extends ZTEPayFactory {

	/** 00 正式环境 */
	private static final String MODE = "00";

	@Override
	public void pay(Activity activity, WeakReference<Handler> mHandler, PayOrder order, boolean forceFull) {
		// tn is the only value read from the order, and the two middle arguments are passed as
		// null.
		UPPayAssistEx.startPay(activity, null, null, order.getTn(), MODE);
	}
}
