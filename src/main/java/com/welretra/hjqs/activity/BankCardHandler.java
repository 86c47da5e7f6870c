/*
 * Handles ActBindingBankCard task replies on the main thread. Only messages whose what is
 * WHAT_SUBMIT are parsed. A reply that fails to parse or lacks ResultCode or Message shows the
 * network-timeout toast instead.
 */
package com.welretra.hjqs.activity;

import android.os.Handler;
import android.os.Message;

import com.welretra.hjqs.R;
import com.welretra.hjqs.dialog.LoadingDialog;
import com.welretra.hjqs.task.SubmitBankCardTask;
import com.welretra.hjqs.util.ToastUtil;

import org.json.JSONObject;

/**
 * Replies of ActBindingBankCard's tasks: the loading dialog closes on each; a submit reply frees
 * the submit task, shows the server's Message and closes the screen on "1000".
 */
public class BankCardHandler extends Handler {

	private final ActBindingBankCard activity;

	public BankCardHandler(ActBindingBankCard activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		LoadingDialog.dismiss();
		if (msg.what != SubmitBankCardTask.WHAT_SUBMIT) {
			return;
		}
		// Cleared before parsing, so another submit can start even when this reply turns out to be
		// bad.
		activity.submitTask = null;
		try {
			// A null msg.obj throws NullPointerException here, which the catch below turns into
			// the timeout toast.
			JSONObject reply = new JSONObject(msg.obj.toString());
			ToastUtil.show(activity, reply.getString("Message"));
			// Any other code leaves the screen open after the toast.
			if ("1000".equals(reply.getString("ResultCode"))) {
				activity.finish();
			}
		} catch (Exception e) {
			ToastUtil.show(activity, activity.getString(R.string.common_network_timeout));
		}
	}
}
