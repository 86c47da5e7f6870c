/*
 * Sends a profile update to the server and posts the reply to the Handler; arg0[0..4] hold
 * passport, gender, birthday, income range and nickname. It extends AsyncTask directly rather than
 * PublicAsyncTask, so it keeps its own private context and handler and builds the Message by hand.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

public class ModifyProfileTask extends AsyncTask<String, Void, String> {

	private Context mContext;
	private Handler mHandler;

	public ModifyProfileTask(Context mContext, Handler mHandler) {
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	@Override
	protected String doInBackground(String... arg0) {
		String result = null;
		try {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("passport", arg0[0]);
			param.put("gender", arg0[1]);
			param.put("birthday", arg0[2]);
			param.put("incomeRange", arg0[3]);
			param.put("nickname", arg0[4]);

			result = HttpUtil.getHttp("/StoreServer/StoreMasterInfo/ModifyProfile", param);

		} catch (Exception e) {

		}
		// An exception in the try block leaves result null, so onPostExecute reports message 0.
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Message msg = mHandler.obtainMessage();
		if (result == null) {
			msg.what = 0;
		} else {
			// Any non-null reply gives 96, and the body is not checked for a ResultCode.
			msg.what = 96;
		}
		msg.obj = result;
		msg.arg1 = 0;
		msg.arg2 = 0;
		// A delay of 0 posts the message at once, the same as PublicAsyncTask.sendMessage does
		// when arg2 is 0.
		mHandler.sendMessageDelayed(msg, 0);
	}

}
