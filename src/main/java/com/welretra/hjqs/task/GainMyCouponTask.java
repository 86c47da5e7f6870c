/*
 * Fetches the coupon list from the GainMyCoupon endpoint with an empty parameter map. Non-null
 * response text goes to the handler as message code 303.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * 获取我的优惠券
 * 
 * 
 */
public class GainMyCouponTask extends PublicAsyncTask {
	private final static String TAG = "GainMyCoupon";

	public GainMyCouponTask(Context context, Handler handler) {
		super();
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... args) {
		String jsonStr = null;
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			
			jsonStr = HttpUtil.getHttp("/CouponServer/Coupon/GainMyCoupon", params);
		} catch (Exception e) {
			// Any exception during the request sets the result to null without printing a stack
			// trace, so the handler receives code 0 with no payload.
			jsonStr = null;
		}
		return jsonStr;
	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null) {
			sendMessage(0, null, 0, 0);
		} else {
			try {
				sendMessage(303, result, 0, 0);
			} catch (Exception e) {
				sendMessage(0, null, 0, 0);
			}
		}
	}

}
