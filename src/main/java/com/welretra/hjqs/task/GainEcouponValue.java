/*
 * Looks up e-coupons for the phone number in args[0], with an optional needvcode value in args[1]
 * and product id in args[2]. The response is forwarded as message code 445, or as code 0 when it
 * is null.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

public class GainEcouponValue extends PublicAsyncTask {

	public GainEcouponValue(Context context, Handler handler) {
		super();
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... args) {
		String jsonStr = null;
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("phone", args[0]);
			if (args.length > 1) {
				params.put("needvcode", args[1]);
			}

			if (args.length > 2) {
				// productids is parsed to an Integer, so text such as "12a" throws
				// NumberFormatException. The request is then skipped and the task reports code 0.
				params.put("productids", Integer.parseInt(args[2]));
			}
			jsonStr = HttpUtil.getHttp("/OrderServer/Order/SearchEcoupons", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonStr;
	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null) {
			sendMessage(0, null, 0, 0);
		} else {
			sendMessage(445, result, 0, 0);
		}
	}

}
