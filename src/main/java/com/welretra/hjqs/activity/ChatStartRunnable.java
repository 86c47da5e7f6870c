/*
 * Passes the application context, not the activity, to FaceConversionUtil.getFileText. The thread
 * it runs on is chosen by whoever starts it.
 */
package com.welretra.hjqs.activity;

import com.welretra.hjqs.util.FaceConversionUtil;

/**
 * 聊天页启动时在后台载入表情
 */
class ChatStartRunnable implements Runnable {
	private final ChatActivity activity;

	ChatStartRunnable(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		FaceConversionUtil.getInstace().getFileText(activity.getApplicationContext());
	}
}
