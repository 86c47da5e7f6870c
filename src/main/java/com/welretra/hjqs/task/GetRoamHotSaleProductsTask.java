/*
 * Calls the GainActivitiesWithBaoKuanOrTeHui endpoint with no parameters. It forwards the response
 * text under code 0xa2, or code 0 when none came back.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;
import com.welretra.hjqs.util.Log;

import java.util.HashMap;
import java.util.Map;

public class GetRoamHotSaleProductsTask extends PublicAsyncTask {

	private static final String TAG = GetRoamHotSaleProductsTask.class.getName();

	public GetRoamHotSaleProductsTask(Context mContext, Handler mHandler) {
		super();
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			result = HttpUtil.getHttp("/ProductServer/Artivities/GainActivitiesWithBaoKuanOrTeHui", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// Logs the raw result, null included, with this class's name as the tag, before any
		// message is sent.
		Log.i(TAG, "devuser result:" + result);
		if (result == null) {
			sendMessage(0, null, 0, 0);
		} else {
			sendMessage(0xa2, result, 0, 0);
		}

	}
}
