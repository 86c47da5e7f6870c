/*
 * Requests the advertisement list with no parameters and passes any non-empty response text to
 * sendMessage under code 0xa8. Null or empty text is reported as code 0.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class GetRoamAdvertisementListTask extends PublicAsyncTask {

	private static final String TAG = GetRoamAdvertisementListTask.class.getName();

	public GetRoamAdvertisementListTask(Context mContext, Handler mHandler) {
		super();
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			result = HttpUtil.getHttp("/ProductServer/Artivities/GainAdvertisementList", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null || result.length() <= 0) {
			sendMessage(0, null, 0, 0);
		} else {
			try {
				// The text is not parsed here, so the catch below runs only if sendMessage itself
				// throws; code 0 is then sent instead.
				sendMessage(0xa8, result, 0, 0);
			} catch (Exception e) {
				sendMessage(0, null, 0, 0);
			}
		}

	}
}
