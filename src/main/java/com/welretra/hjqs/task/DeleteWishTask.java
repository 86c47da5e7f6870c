/*
 * Deletes a wish by sending its id as wishId to the DeleteWish path and passing whatever reply
 * comes back to the handler.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * 删除自己的心愿：参数为心愿id；结果原样交给 handler，无应答时为 null
 */
public class DeleteWishTask extends PublicAsyncTask {
	public static final int RESULT = 3;

	public DeleteWishTask(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("wishId", params[0]);
			result = HttpUtil.getHttp("/WishingWallServer/Wish/DeleteWish", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// RESULT is sent even for a null reply, so the handler has to null-check the object before
		// reading it.
		sendMessage(RESULT, result, 0, 0);
	}
}
