/*
 * Every pull-down on the chat list calls ChatActivity.loadHistory. The list's refreshing state is
 * not ended here.
 */
package com.welretra.hjqs.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 聊天记录下拉：载入更早的消息
 */
class ChatPullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	private final ChatActivity activity;

	ChatPullRefreshListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadHistory();
	}
}
