/*
 * Loads the shipping address book in the background, then parses the reply and routes it by
 * ResultCode. It sends 188 when the code equals 1000 and 189 for any other code. If the request or
 * the parse fails, it sends 0 with null.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 获取收货地址的异步任务
 */
public class GetAddressListTask extends PublicAsyncTask{

	public GetAddressListTask(Context context, Handler handler) {
		super();
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			result = HttpUtil.getHttp("/StoreServer/Store/GainBook", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result == null)
			sendMessage(0, null, 0, 0);
		else {
			try {
				// Unparseable text or a missing ResultCode throws into the catch below, which
				// gives code 0.
				JSONObject jResult = new JSONObject(result);
				if (jResult.getString("ResultCode").equals("1000")) {
					sendMessage(188, result, 0, 0);
				} else {
					sendMessage(189, result, 0, 0);
				}
			}
			catch (Exception e) {
				sendMessage(0, null, 0, 0);
			}
		}
	}
}
