/*
 * Reports a name/value pair (arg0[0], arg0[1]) to a debug endpoint and logs the raw reply under
 * the tag "wh" before passing it on. ResultCode "1000" gives message 198 and any other code gives
 * 199. A null or unparsable reply gives 0.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;
import com.welretra.hjqs.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

public class ReportDebugTask extends PublicAsyncTask {

	public ReportDebugTask(Context mContext, Handler mHandler) {
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	@Override
	protected String doInBackground(String... arg0) {
		String result = null;
		try {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("name", arg0[0]);
			param.put("value", arg0[1]);

			result = HttpUtil.getHttp(
					"/SoapApiServer/Test/ReportDebug", param);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// This runs before the null check, so a failed request logs "ReportDebug:null".
		Log.i("wh", "ReportDebug:" + result);
		if (result == null) {
			sendMessage(0, null, 0, 0);
		} else {
			try {
				JSONObject jo = new JSONObject(result);
				if (jo.getString("ResultCode").equals("1000")) {
					sendMessage(198, result, 0, 0);
				} else {
					sendMessage(199, result, 0, 0);
				}

			} catch (Exception e) {
				sendMessage(0, null, 0, 0);
			}
		}
	}
}
