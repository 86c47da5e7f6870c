/*
 * Routes the replies of the wish detail, like and delete tasks. Each case first releases its task,
 * then hands msg.obj to the matching handle method. A null obj gets the network-failure toast
 * afterwards.
 */
package com.welretra.hjqs.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.welretra.hjqs.R;
import com.welretra.hjqs.dialog.LoadingDialog;
import com.welretra.hjqs.task.DeleteWishTask;
import com.welretra.hjqs.task.LikeWishTask;
import com.welretra.hjqs.task.WishDetailTask;

import org.json.JSONException;

/**
 * 心愿详情的任务结果：关闭加载框，放开该任务，应答交给对应的 handle*Response
 */
class WishDetailHandler extends Handler {
	private final WishDetailActivity activity;

	WishDetailHandler(WishDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		LoadingDialog.dismiss();
		try {
			switch (msg.what) {
			case WishDetailTask.RESULT:
				// The cancel call runs before the handle method, so the task is released even if
				// handling throws.
				activity.cancelDetailTask();
				activity.handleDetailResponse(msg.obj);
				break;
			case LikeWishTask.RESULT:
				activity.cancelLikeTask();
				activity.handleLikeResponse(msg.obj);
				break;
			case DeleteWishTask.RESULT:
				activity.cancelDeleteTask();
				activity.handleDeleteResponse(msg.obj);
				break;
			// 155 drops every task and shows nothing.
			case 155:
				activity.cancelAllTasks();
				return;
			default:
				return;
			}
			if (msg.obj == null) {
				Toast.makeText(activity, R.string.net_fail, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			Log.e("WishDetailHandler", e.toString());
		}
	}
}
