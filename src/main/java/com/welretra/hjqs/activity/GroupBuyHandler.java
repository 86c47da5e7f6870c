/*
 * Receives MyDetailGroupBuyActivity's task messages on the handler's thread. It writes the
 * activity's detail field directly and then calls bindData, which reads the reply through that
 * shared field.
 */
package com.welretra.hjqs.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.hjqs.R;
import com.welretra.hjqs.dialog.LoadingDialog;
import com.welretra.hjqs.task.GroupDetailTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拼团详情页的任务结果处理：成功时取 Data 为详情并绑定，否则提示 Message
 */
class GroupBuyHandler extends Handler {
	private final MyDetailGroupBuyActivity activity;

	GroupBuyHandler(MyDetailGroupBuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Every message, success or failure, first hides the loading dialog and calls cancelTask.
		LoadingDialog.dismiss();
		activity.cancelTask();
		switch (msg.what) {
		case GroupDetailTask.SUCCESS:
			try {
				JSONObject result = new JSONObject((String) msg.obj);
				// Both a 1000 code and a Data object are required; a 1000 reply whose Data is
				// missing or not an object shows Message instead.
				if ("1000".equals(result.getString("ResultCode")) && result.optJSONObject("Data") != null) {
					activity.detail = result.getJSONObject("Data");
					activity.bindData();
				} else {
					Toast.makeText(activity, result.getString("Message"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				// Bad JSON is only logged: no toast appears and the screen stays as it was.
				e.printStackTrace();
			}
			break;
		// Any what code other than SUCCESS and 0 does nothing beyond the dialog and task cleanup
		// above.
		case 0:
			Toast.makeText(activity, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
