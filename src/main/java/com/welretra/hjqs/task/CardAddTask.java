/*
 * Adds a card: doInBackground sends params[0] as cardNo and params[1] as password to the AddCard
 * path through HttpUtil.getHttp, and onPostExecute passes the reply to the handler.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * 添加卡：参数依次为卡号、密码
 */
public class CardAddTask extends PublicAsyncTask {
	public static final int SUCCESS = 2;

	public CardAddTask(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		// Stays null if the call throws, even when fewer than two params are given, and then code
		// 0 is sent.
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("cardNo", params[0]);
			map.put("password", params[1]);
			result = HttpUtil.getHttp("/StoreServer/Card/AddCard", map);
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
