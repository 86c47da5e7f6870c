/*
 * Lets the user write a comment on the wall entry passed in by intent, optionally as a reply to
 * another user, and posts it in the background. onCreate reads the extras, initView wires the back
 * and send controls, and a send click hands the trimmed text to runCommentInfoWishTask. That
 * method shows a spinner and starts CommentWishTask with commentHandler, which reports back by
 * closing the spinner, showing a toast and either returning RESULT_OK and finishing or freeing the
 * task. commentTask is the shared state: it is non-null while a post is in flight and reset to
 * null once the post ends or is cancelled.
 */
package com.welretra.hjqs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welretra.hjqs.R;
import com.welretra.hjqs.task.CommentWishTask;
import com.welretra.hjqs.util.Log;
import com.welretra.hjqs.util.ProgressDialogOperate;
import com.welretra.hjqs.util.StringUtils;
import com.welretra.hjqs.util.VpAux;

import org.json.JSONObject;

public class AddCommentActivity extends Activity implements View.OnClickListener {
	private LinearLayout backLinearLayout, sendLinearLayout;
	private TextView pageTitle, commentmSend;
	private EditText commentEditText;
	/**
	 * Holds the running post; while it is non-null a second post cannot start until the handler or
	 * stopAllTask clears it.
	 */
	CommentWishTask commentTask = null;
	Context mContext;
	private String wallId = null;
	private String replayInfo = null;
	private String toUserName = null;
	private String toUserId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.add_comment_activity);
		mContext = this;
		// All four extras come from the caller; a touserid of "0" marks a plain comment rather
		// than a reply, as initView checks.
		wallId = getIntent().getStringExtra("wallId");
		replayInfo = getIntent().getStringExtra("replayInfo");
		toUserId = getIntent().getStringExtra("touserid");
		toUserName = getIntent().getStringExtra("tousername");
		Log.i("devuser", "wallId:" + wallId);
		initView();
	}

	/**
	 * Releases the activity's views and the text field through VpAux before the activity is torn
	 * down.
	 */
	private void destoryImageBackGround() {
		VpAux.destroyView(this);
		VpAux.destroyView(findViewById(R.id.et_content));
	}

	private void initView() {

		backLinearLayout = (LinearLayout) findViewById(R.id.ll_goback);
		backLinearLayout.setOnClickListener(this);
		sendLinearLayout = (LinearLayout) findViewById(R.id.layout_send);
		sendLinearLayout.setOnClickListener(this);
		pageTitle = (TextView) findViewById(R.id.tv_task_title);
		pageTitle.setText(getResources().getText(R.string.add_comment)
				.toString());
		commentmSend = (TextView) findViewById(R.id.tv_send);
		commentmSend.setText(getResources().getText(R.string.send).toString());
		commentmSend.setVisibility(View.VISIBLE);
		commentmSend.setOnClickListener(this);
		commentEditText = (EditText) findViewById(R.id.et_content);
		commentEditText.setFocusable(true);
		commentEditText.requestFocus();
		// 回复某个用户时在提示中显示对方名字
		if (!toUserId.equals("0")) {
			commentEditText.setHint(getString(R.string.reply) + toUserName
					+ getString(R.string.want_to_say));
		}
	}

	private void runCommentInfoWishTask(String commentInfo) {
		// Taps that arrive while a post is running are ignored because commentTask is still set.
		if (commentTask == null) {
			ProgressDialogOperate.showProgressDialog(this, commentHandler);
			commentTask = new CommentWishTask(mContext, commentHandler);
			Log.i("wh", "发布评论wallId:" + wallId + "| content:" + commentInfo
					+ "|toUserId:" + toUserId);
			String content = StringUtils.changeSign(commentInfo);
			// Task arguments in order: the wall id, the reply prefix joined with the converted
			// text, a fixed "0", and the target user id.
			String[] data = { wallId, replayInfo + content, "0", toUserId };
			commentTask.execute(data);
		}
	}

	final void stopAllTask() {
		if (commentTask != null) {
			commentTask.cancel(true);
			commentTask = null;
		}

	}

	/**
	 * Message codes: 151 means posted, 152 means the server rejected it with a "Message" field,
	 * 0 means no reply (like 152, the spinner closes and the task is freed), 155 only stops the
	 * task.
	 */
	Handler commentHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject jsonObject = null;

			try {
				if (msg.obj != null) {
					// Any message with a payload is parsed first, so a malformed payload jumps
					// straight to the catch block whatever its code.
					jsonObject = new JSONObject(msg.obj.toString());
				}
				switch (msg.what) {
				case 151:
					Log.i("wh", "发表评论成功了");
					ProgressDialogOperate.dismissProgressDialog();
					// Clearing the field before finishing means onDestroy's stopAllTask finds
					// nothing left to cancel.
					commentTask = null;
					Toast.makeText(
							mContext,
							getString(R.string.comment_add_or_delete_success),
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					// The caller receives RESULT_OK with an empty intent, which tells it the
					// comment was posted.
					setResult(RESULT_OK, intent);
					finish();
					break;

				case 0:
				case 152:
					ProgressDialogOperate.dismissProgressDialog();
					// With code 0 and no payload, jsonObject is still null, so this throws and the
					// catch shows the parsing-failed toast instead of a server message.
					Toast.makeText(mContext, jsonObject.getString("Message"),
							Toast.LENGTH_SHORT).show();
					stopAllTask();
					break;
				case 155:
					stopAllTask();
					break;
				default:
					break;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				Toast.makeText(mContext,
						getString(R.string.data_parsing_failed),
						Toast.LENGTH_SHORT).show();
				stopAllTask();
			}

		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_send:
		case R.id.layout_send:
			// Whitespace-only input counts as empty; the same trimmed text is what gets posted.
			if (commentEditText.getText().toString().trim().length() == 0) {
				Toast.makeText(
						mContext,
						getResources().getText(R.string.wish_not_empty)
								.toString(), Toast.LENGTH_SHORT).show();
			} else {
				runCommentInfoWishTask(commentEditText.getText().toString()
						.trim());
			}
			break;
		case R.id.ll_goback:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// Views are released before the base teardown, and any post still in flight is cancelled
		// afterwards.
		destoryImageBackGround();
		super.onDestroy();
		stopAllTask();
	}
}
