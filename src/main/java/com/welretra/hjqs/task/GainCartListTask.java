/*
 * Fetches the cart list from the GainCartListByJgGroup endpoint with an empty parameter map. The
 * response is parsed as JSON: a ResultCode of "1000" sends message 180 and any other code sends
 * 181, both with the raw text. Null text, unparsable text or a missing ResultCode sends code 0.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 获取购物车列表
 * 
 */
public class GainCartListTask extends PublicAsyncTask {

	public GainCartListTask(Context context, Handler handler) {
		super();
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... args) {
		String jsonStr = null;
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			jsonStr = HttpUtil.getHttp("/ProductServer/ShopCart/GainCartListByJgGroup", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonStr;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result == null) {
			sendMessage(0, null, 0, 0);
		} else {
			try {
				JSONObject jo = new JSONObject(result);
				if (jo.getString("ResultCode").equals("1000")) {
					// 获取购物车列表SUCCESS
					sendMessage(180, result, 0, 0);
				} else {
					// 获取购物车列表FAILED
					sendMessage(181, result, 0, 0);
				}
			} catch (Exception e) {
				sendMessage(0, null, 0, 0);
			}
		}
	}
}
