/*
 * Each run only calls ChatActivity.resetPaging; how often it runs depends on whoever posts it.
 */
package com.welretra.hjqs.activity;

/**
 * 聊天页每 2 秒一次：取新消息
 */
class ChatRefreshRunnable implements Runnable {
	private final ChatActivity activity;

	ChatRefreshRunnable(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.resetPaging();
	}
}
