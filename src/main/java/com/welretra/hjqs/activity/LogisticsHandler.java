/*
 * Turns a logistics task's result message into screen updates. Every message first dismisses the
 * loading dialog and cancels the activity's list task; then SUCCESS hands the string result to
 * ActLogistics.handleResult, and 0 shows a timeout toast.
 */
package com.welretra.hjqs.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.hjqs.R;
import com.welretra.hjqs.dialog.LoadingDialog;
import com.welretra.hjqs.task.LogisticsTask;

/**
 * 物流信息页的任务结果处理
 */
class LogisticsHandler extends Handler {
	final ActLogistics activity;

	LogisticsHandler(ActLogistics activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		LoadingDialog.dismiss();
		activity.cancelListTask();
		// A what other than SUCCESS or 0 matches no case and does nothing beyond the dismiss and
		// cancel above.
		switch (msg.what) {
		case LogisticsTask.SUCCESS:
			activity.handleResult((String) msg.obj);
			break;
		case 0:
			Toast.makeText(activity, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
			// Only the failure branch ends the pull-to-refresh animation here.
			activity.refreshListView.onRefreshComplete();
			break;
		}
	}
}
