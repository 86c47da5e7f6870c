/*
 * Fetches the area list in the background with no parameters. It forwards the raw response through
 * sendMessage as code 443, or sends code 0 with null when the call yields nothing.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

public class GetAreaListTask extends PublicAsyncTask {

	public GetAreaListTask(Context context, Handler handler) {
		super();
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			result = HttpUtil.getHttp("/ProductServer/Artivities/GainAreaList", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}


	@Override
	protected void onPostExecute(String result) {
		if (result == null) {
			sendMessage(0, null, 0, 0);
		}
		else {
			// The body is not inspected, so server-side errors also arrive as 443.
			sendMessage(443, result, 0, 0);
		}
	}
}
