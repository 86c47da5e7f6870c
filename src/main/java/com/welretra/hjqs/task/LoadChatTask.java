/*
 * Loads older chat messages with one store: store id, page size and the earliest time already
 * shown go to the GetHistory path, and the reply goes to the handler.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * 聊天记录：参数依次为对方店铺 id、条数、最早一条的时间（空为从现在起），回复为更早的消息，新的在前
 */
public class LoadChatTask extends PublicAsyncTask {
	public static final int SUCCESS = 1;

	public LoadChatTask(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("storeId", params[0]);
			map.put("pageSize", params[1]);
			// Sent as given; an empty string is passed through, not replaced by a time here.
			map.put("lastTime", params[2]);
			result = HttpUtil.getHttp("/StoreServer/Chat/GetHistory", map);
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
