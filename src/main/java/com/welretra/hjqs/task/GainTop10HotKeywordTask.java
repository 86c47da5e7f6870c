/*
 * Fetches the ten hot search keywords in the background and reports them through sendMessage as
 * code 456, or as code 0 with null when no response arrived.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

public class GainTop10HotKeywordTask extends PublicAsyncTask{

	/**
	 * Unlike the sibling tasks, this constructor takes the handler before the context, so callers
	 * must pass them in this order.
	 */
	public GainTop10HotKeywordTask(Handler handler,Context context) {
		super();
		this.mContext=context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			
			result = HttpUtil.getHttp("/ProductServer/Product/GainTop10HotKeyword", map);
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		if (result == null)
			sendMessage(0, null, 0, 0);
		else {
			sendMessage(456, result, 0, 0);
		}
	}

}
