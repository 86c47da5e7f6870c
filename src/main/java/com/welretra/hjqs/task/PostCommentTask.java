/*
 * Sends one chat message: the store id and text go to the Chat/Send path, and the reply, or null,
 * goes to the handler as SUCCESS.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * 发送聊天消息：参数依次为对方店铺 id、内容
 */
public class PostCommentTask extends PublicAsyncTask {
	public static final int SUCCESS = 3;

	public PostCommentTask(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("storeId", params[0]);
			// The text is sent exactly as passed; no encoding happens here, unlike the phone
			// number in ChangePhoneNumTask.
			map.put("content", params[1]);
			result = HttpUtil.getHttp("/StoreServer/Chat/Send", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/** The reply, or null when none came, goes to the handler as SUCCESS. */
	@Override
	protected void onPostExecute(String result) {
		sendMessage(SUCCESS, result, 0, 0);
	}
}
