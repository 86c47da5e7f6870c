/*
 * Posts a comment on a shared order from a background thread and hands the raw reply to the
 * handler.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * 评论晒单：参数依次为晒单id、评论内容、门店id、用户名；结果原样交给 handler，无应答时为 null
 */
public class AddCommentTask extends PublicAsyncTask {
	/**
	 * Sent even when the call failed, with a null object, so the handler must check the reply for
	 * null rather than rely on what.
	 */
	public static final int RESULT = 3;

	public AddCommentTask(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("orderId", params[0]);
			map.put("content", params[1]);
			map.put("storeId", params[2]);
			map.put("userName", params[3]);
			// Any exception, including one from fewer than four params, is printed and leaves
			// result null.
			result = HttpUtil.getHttp("/WishingWallServer/ShareOrder/AddShareOrderComment", map);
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
