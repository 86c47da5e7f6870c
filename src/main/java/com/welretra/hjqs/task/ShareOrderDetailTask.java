/*
 * Loads the comments of one share post by its id from GetShareOrderComments and passes the reply,
 * or null, on as RESULT.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * 晒单的评论：参数为晒单id；结果原样交给 handler，无应答时为 null
 */
public class ShareOrderDetailTask extends PublicAsyncTask {
	/**
	 * 2, while ShareOrderInfoTask uses 1, so a handler running both can tell info from comments.
	 */
	public static final int RESULT = 2;

	public ShareOrderDetailTask(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("shareOrderID", params[0]);
			result = HttpUtil.getHttp("/WishingWallServer/ShareOrder/GetShareOrderComments", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		sendMessage(RESULT, result, 0, 0);
	}
}
