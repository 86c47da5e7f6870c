/*
 * Sets a wish's liked state: wish id, store id and the new state go to the LikeWish path, and the
 * reply, null or not, reaches the handler as RESULT.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * 喜欢或取消喜欢心愿：参数依次为心愿id、门店id、新的喜欢状态（true/false）；结果原样交给 handler，无应答时为 null
 */
public class LikeWishTask extends PublicAsyncTask {
	/**
	 * Differs from DeleteWishTask.RESULT (3), so a shared handler can tell the two replies apart.
	 */
	public static final int RESULT = 2;

	public LikeWishTask(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("wishId", params[0]);
			map.put("storeId", params[1]);
			map.put("liked", params[2]);
			result = HttpUtil.getHttp("/WishingWallServer/Wish/LikeWish", map);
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
