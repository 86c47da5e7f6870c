/*
 * Loads one promotion by id (arg0[0]) through HttpUtil.getHttpObject; it is the only task here
 * that passes mContext along. A non-null reply sends 118 with the reply.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

public class ShowPromotionsTask extends PublicAsyncTask {

	public ShowPromotionsTask(Context mContext, Handler mHandler) {
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	@Override
	protected String doInBackground(String... arg0) {
		String result = null;

		try {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("promotionId", arg0[0]);

			result = HttpUtil.getHttpObject("showPromotions", param,
					mContext);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result != null) {
			sendMessage(118, result, 0, 0);
		} else {
			// A null reply sends 119 here, where the other tasks send 0 on failure, so the handler
			// must watch for 119.
			sendMessage(119, null, 0, 0);
		}
	}
}
