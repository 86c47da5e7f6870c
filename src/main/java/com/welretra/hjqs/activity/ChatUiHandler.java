/*
 * Dispatches ChatActivity task results by msg.what after closing the loading dialog. Load replies
 * end the pull-refresh and go to receiveMessages. NewChatTask replies go to addOlderMessages and
 * re-arm pollRunnable. PostCommentTask replies toast any code other than 1000 and then call
 * sendMessage. A what of 155 cancels all tasks.
 */
package com.welretra.hjqs.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.hjqs.R;
import com.welretra.hjqs.dialog.LoadingDialog;
import com.welretra.hjqs.task.LoadChatTask;
import com.welretra.hjqs.task.NewChatTask;
import com.welretra.hjqs.task.PostCommentTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天页的任务结果：历史记录放到前面，新消息接在后面并在 2 秒后再取，发出后马上取新消息。
 * 每个结果都清掉它的任务，下一次才能再发起。
 */
class ChatUiHandler extends Handler {
	private final ChatActivity activity;

	ChatUiHandler(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		LoadingDialog.dismiss();
		try {
			switch (msg.what) {
			case LoadChatTask.SUCCESS:
				activity.loadTask = null;
				activity.chatListView.onRefreshComplete();
				// reply parses msg.obj again on the second call. A null obj toasts once and skips
				// the update.
				if (reply(msg) != null) {
					activity.receiveMessages(reply(msg));
				}
				break;
			case NewChatTask.SUCCESS:
				activity.newChatTask = null;
				if (reply(msg) != null) {
					activity.addOlderMessages(reply(msg));
				}
				// removeCallbacks before postDelayed keeps at most one poll pending, and a
				// finishing activity stops the cycle.
				if (!activity.isFinishing()) {
					removeCallbacks(activity.pollRunnable);
					postDelayed(activity.pollRunnable, 2000);
				}
				break;
			case PostCommentTask.SUCCESS:
				activity.commentTask = null;
				JSONObject result = reply(msg);
				if (result != null && !"1000".equals(result.getString("ResultCode"))) {
					Toast.makeText(activity, result.getString("Message"), Toast.LENGTH_SHORT).show();
				}
				// sendMessage runs on every post reply, including null or failed ones.
				activity.sendMessage();
				break;
			case 155:
				activity.cancelTasks();
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** The reply, or null (with a toast) when none came. */
	private JSONObject reply(Message msg) throws JSONException {
		// A null obj yields null; a non-String obj throws ClassCastException, which handleMessage
		// does not catch.
		if (msg.obj == null) {
			Toast.makeText(activity, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
			return null;
		}
		return new JSONObject((String) msg.obj);
	}
}
