/*
 * Loads one page of star stores: the page fixed at construction goes to GainStarStoreList, and
 * onPostExecute reports the reply.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 明星店铺列表: one page of the star stores.
 */
public class StoreListTask extends PublicAsyncTask {

	/**
	 * Set once in the constructor, so each page needs a new task; params passed to execute are
	 * ignored.
	 */
	private int page;

	public StoreListTask(Context mContext, Handler mHandler, int page) {
		this.mContext = mContext;
		this.mHandler = mHandler;
		this.page = page;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			// Put as an Integer, not a string like the other tasks' page numbers.
			map.put("pageIndex", page);
			result = HttpUtil.getHttp("/StoreServer/Store/GainStarStoreList", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// The reply is what 1; no reply is what 0.
		if (result == null) {
			sendMessage(0, null, 0, 0);
		} else {
			sendMessage(1, result, 0, 0);
		}
	}
}
