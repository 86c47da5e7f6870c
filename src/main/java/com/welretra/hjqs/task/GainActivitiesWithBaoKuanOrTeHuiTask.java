/*
 * Calls the GainActivitiesWithBaoKuanOrTeHui endpoint with an empty parameter map, so any
 * arguments passed to execute are ignored. A non-null response is forwarded as message code 169,
 * the same code GainActivityByIdTask sends. Null is forwarded as code 0.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

public class GainActivitiesWithBaoKuanOrTeHuiTask extends PublicAsyncTask {
	
	String page = null;

	public GainActivitiesWithBaoKuanOrTeHuiTask(Context context, Handler handler) {
		super();
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... args) {
		String jsonStr = null;
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
		
			jsonStr = HttpUtil.getHttp("/ProductServer/Artivities/GainActivitiesWithBaoKuanOrTeHui", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonStr;
	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null) {
			sendMessage(0, null, 0, 0);
		} else {
			sendMessage(169, result, 0, 0);
		}
	}

}
