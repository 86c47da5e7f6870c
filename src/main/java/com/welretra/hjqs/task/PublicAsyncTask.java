/*
 * Base class for the request tasks. Each subclass sets mContext and mHandler in its constructor,
 * makes the HTTP call in doInBackground and reports from onPostExecute through sendMessage.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

public class PublicAsyncTask extends AsyncTask<String, Void, String> {

	public Context mContext;
	public Handler mHandler;

	@Override
	protected String doInBackground(String... arg0) {
		return null;
	};
	
	@Override
	protected void onPostExecute(String result) {

	}

	// arg2 also serves as the send delay in milliseconds
	public void sendMessage(int what, Object obj, int arg1, int arg2) {
		// obtainMessage sets mHandler as the target, so mHandler must be set before this runs or
		// the call throws.
		Message m = mHandler.obtainMessage(what, arg1, arg2, obj);
		mHandler.sendMessageDelayed(m, arg2);
	}
}
