/*
 * Receives MyInvestActivity's list-task messages and forwards a successful reply to handleResult
 * as parsed JSON.
 */
package com.welretra.hjqs.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.hjqs.R;
import com.welretra.hjqs.dialog.LoadingDialog;
import com.welretra.hjqs.task.InvestListTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投资收益页的任务结果处理
 */
class InvestHandler extends Handler {
	private final MyInvestActivity activity;

	InvestHandler(MyInvestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The dialog and the task are cleared on every message, before what is checked.
		LoadingDialog.dismiss();
		activity.cancelTask();
		switch (msg.what) {
		case InvestListTask.SUCCESS:
			try {
				// Only the JSON parsing happens here; the result code is not checked before
				// handleResult gets the reply.
				activity.handleResult(new JSONObject((String) msg.obj));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 0:
			Toast.makeText(activity, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
			break;
		}
		// Runs after every message, including failures and unknown codes, so the list's refresh is
		// always ended.
		activity.investList.onRefreshComplete();
	}
}
