/*
 * Requests payment information for an order and a payment method, then sorts the reply by its
 * ResultCode field. A code of 1000 sends 208, any other code sends 209, and a failed call or
 * failed parse sends 0 with null.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @ClassName: GainPayInfoTask
 * @Description: 获取支付所需支付信息
 */
public class GainPayInfoTask extends PublicAsyncTask{
	
	public GainPayInfoTask(Context context, Handler handler) {
		super();
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The execute arguments are order number, then payment method. If one is missing,
			// result stays null.
			map.put("orderNo", params[0]);
			map.put("payment", params[1]);
			result = HttpUtil.getHttp("/PayServer/Pay/GainPayInfo", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null) {
			sendMessage(0, null, 0, 0);
		}
		else {
			try {
				// A body that is not a JSON object, or that has no ResultCode, throws into the
				// catch below and gives code 0.
				JSONObject jResult = new JSONObject(result);
				if (jResult.getString("ResultCode").equals("1000")) {
					sendMessage(208, result, 0, 0);
				} else {
					sendMessage(209, result, 0, 0);
				}
			}
			catch (Exception e) {
				sendMessage(0, null, 0, 0);
			}
		}
	}
}
