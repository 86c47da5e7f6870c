/*
 * Fetches the card list with an empty parameter map and hands the reply to the handler as SUCCESS,
 * or code 0 when none came.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * 我的卡列表（无参数）
 */
public class CardListTask extends PublicAsyncTask {
	public static final int SUCCESS = 1;

	public CardListTask(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			// Any params given to execute are ignored; the request always carries no fields.
			result = HttpUtil.getHttp("/StoreServer/Card/GetCardList", new HashMap<String, Object>());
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
