/*
 * Polls for chat messages newer than a given time from one store via the GetNew path and hands the
 * reply to the handler.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * 新消息：参数依次为对方店铺 id、最新一条的时间，回复为更新的消息，新的在前
 */
public class NewChatTask extends PublicAsyncTask {
	/**
	 * 2, unlike LoadChatTask's 1 and PostCommentTask's 3, so one chat handler can tell the three
	 * replies apart.
	 */
	public static final int SUCCESS = 2;

	public NewChatTask(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("storeId", params[0]);
			map.put("currentTime", params[1]);
			result = HttpUtil.getHttp("/StoreServer/Chat/GetNew", map);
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
