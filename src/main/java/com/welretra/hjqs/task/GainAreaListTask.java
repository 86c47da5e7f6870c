/*
 * Fetches the area list with an empty parameter map, calling HttpUtil.getAreaHttp rather than
 * getHttp. The response is parsed as JSON and its ResultCode selects the message: "1000" sends
 * 194, any other code sends 195, and null text sends 0.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 获取城市
 * 
 * 
 */
public class GainAreaListTask extends PublicAsyncTask {
	public GainAreaListTask(Context context, Handler handler) {
		super();
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... args) {
		String jsonStr = null;
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			jsonStr = HttpUtil.getAreaHttp( "/SoapApiServer/CountryAreaManar/GainAreaList", params);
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
				// getString throws if ResultCode is missing, and the catch turns that into code 0,
				// the same as text that is not JSON.
				if (jo.getString("ResultCode").equals("1000")) {
					// 获取城市列表成功
					sendMessage(194, result, 0, 0);
				} else {
					// 获取城市列表失败
					sendMessage(195, result, 0, 0);
				}
			} catch (Exception e) {
				sendMessage(0, null, 0, 0);
			}
		}
	}
}
