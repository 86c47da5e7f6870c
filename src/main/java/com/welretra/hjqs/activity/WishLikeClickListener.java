/*
 * Calls likes on WishDetailActivity when the like count is clicked, to like or unlike the wish.
 */
package com.welretra.hjqs.activity;

import android.view.View;

/**
 * 点喜欢数：喜欢或取消喜欢
 */
class WishLikeClickListener implements View.OnClickListener {
	private final WishDetailActivity activity;

	WishLikeClickListener(WishDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.likes();
	}
}
