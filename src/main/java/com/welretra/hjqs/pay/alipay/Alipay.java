/*
 * Runs an Alipay payment on a new background thread and reports the outcome to a Handler held only
 * weakly. pay delegates to doPay and does not use forceFull. doPay hands the order's content
 * string to the SDK's blocking PayTask.pay, wraps the raw reply in PayResult and posts a
 * CMD_PAY_RESULT message.
 */
package com.welretra.hjqs.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.welretra.hjqs.pay.PayMsg;
import com.welretra.hjqs.pay.PayOrder;
import com.welretra.hjqs.pay.PayResult;
import com.welretra.hjqs.pay.PayType;
import com.welretra.hjqs.pay.ZTEPayFactory;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

public class Alipay extends ZTEPayFactory {

	private static final String TAG = "Alipay";
	public static String encoding = "UTF-8";

	private void doPay(final Activity activity, final WeakReference<Handler> reference,
			final PayOrder order) throws UnsupportedEncodingException {

		// If the handler is already collected, no thread is started and nothing is reported.
		if (reference.get() == null) {
			return;
		}

		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				String payInfo = order.getContent();
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);
				new StringBuilder("AliPay result = ").append(result);
				PayResult payResult = new PayResult(result);
				Handler handler = reference.get();
				if (handler == null) {
					return;
				}
				// what is CMD_PAY_RESULT, arg1 is the Alipay code 1, arg2 is Integer.valueOf of
				// the status unboxed to int, and obj is the status itself.
				Message message = handler.obtainMessage(
						PayMsg.CMD_PAY_RESULT, PayType.ALIPAY.getType(),
						Integer.valueOf(payResult.getResultStatus()),
						payResult.getResultStatus());

				// The handler is fetched once after the blocking pay call, when it may already be
				// gone.
				handler.sendMessage(message);
			}
		};

		// A separate thread is needed because PayTask.pay blocks until the user finishes; doPay
		// returns at once.
		Thread thread = new Thread(runnable);
		thread.start();
	}

	@Override
	public void pay(Activity activity, WeakReference<Handler> reference,
			PayOrder order,boolean forceFull) throws Exception {
		doPay(activity, reference, order);
	}
}
