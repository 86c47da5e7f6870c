/*
 * Picks a payment-channel implementation from a PayType and declares the pay call each channel
 * provides. Callers get an instance from getPay, then call pay with an activity, a weak result
 * handler and the order.
 */
package com.welretra.hjqs.pay;

import android.app.Activity;
import android.os.Handler;

import com.welretra.hjqs.pay.alipay.Alipay;
import com.welretra.hjqs.pay.unionpay.UnionPay;
import com.welretra.hjqs.pay.wxpay.WxPay;

import java.lang.ref.WeakReference;
import java.security.InvalidParameterException;

public abstract class ZTEPayFactory {
	
	public static ZTEPayFactory getPay(PayType payType) throws Exception {
		ZTEPayFactory iPay = null;
		// A null payType throws NullPointerException at this switch, not the exception below. Each
		// call returns a new instance.
		switch (payType) {
		case ALIPAY:// 支付宝
			iPay = new Alipay();
			break;
		case UNIONPAY:// 银联
			iPay = new UnionPay();
			break;
		case WXPAY:// 微信
			iPay = new WxPay();
			break;
		default:
			throw new InvalidParameterException("invalid payType :" + payType);
		}
		return iPay;
	}
	
	/**
	 * Starts the payment for the given order.
	 * 
	 * @param activity
	 * @param mHandler
	 * @param order
	 * @param forceFull
	 */
	public abstract void pay(final Activity activity, WeakReference<Handler> mHandler,
			PayOrder order,boolean forceFull) throws Exception;
}
