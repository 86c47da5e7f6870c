/*
 * Opens ChatActivity with the wish owner, sending ownerId under the storeid extra and ownerName
 * under name, as they are at click time.
 */
package com.welretra.hjqs.activity;

import android.content.Intent;
import android.view.View;

/**
 * 和心愿主人聊天
 */
class WishChatClickListener implements View.OnClickListener {
	private final WishDetailActivity activity;

	WishChatClickListener(WishDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ChatActivity.class);
		intent.putExtra("storeid", activity.ownerId);
		intent.putExtra("name", activity.ownerName);
		activity.startActivity(intent);
	}
}
