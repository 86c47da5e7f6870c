/*
 * Routes CardActivity task results by msg.what after closing the loading dialog. List and add
 * replies go to the activity's handlers, 0 shows a timeout toast and 155 cancels the running
 * tasks.
 */
package com.welretra.hjqs.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.hjqs.R;
import com.welretra.hjqs.dialog.LoadingDialog;
import com.welretra.hjqs.task.CardAddTask;
import com.welretra.hjqs.task.CardListTask;

import org.json.JSONException;

/**
 * 我的卡页的任务结果处理
 */
class CardHandler extends Handler {
	private final CardActivity activity;

	CardHandler(CardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		LoadingDialog.dismiss();
		try {
			switch (msg.what) {
			case CardListTask.SUCCESS:
				activity.handleCardList(msg.obj);
				break;
			case CardAddTask.SUCCESS:
				activity.handleAddResult(msg.obj);
				break;
			// A what of 0 is a failed request with nothing to parse.
			case 0:
				Toast.makeText(activity, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
				break;
			case 155:
				activity.cancelTasks();
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
