/*
 * Loads the investment list: screen width and type go to the GetInvestList path, and onPostExecute
 * reports the reply as SUCCESS, or code 0 when it is null.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * 投资收益列表：参数依次为屏幕宽度（像素）、类型
 */
public class InvestListTask extends PublicAsyncTask {
	public static final int SUCCESS = 1;

	public InvestListTask(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The width is sent as the caller's string, for example "1080"; nothing here parses or
			// checks it.
			map.put("screenWidth", params[0]);
			map.put("type", params[1]);
			result = HttpUtil.getHttp("/StoreServer/Invest/GetInvestList", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null) {
			sendMessage(0, null, 0, 0);
		} else {
			sendMessage(SUCCESS, result, 0, 0);
		}
	}
}
