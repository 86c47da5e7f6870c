/*
 * Calls shareWish on WishDetailActivity when the share control of the wish detail page is clicked.
 */
package com.welretra.hjqs.activity;

import android.view.View;

/**
 * 分享心愿
 */
class WishShareClickListener implements View.OnClickListener {
	private final WishDetailActivity activity;

	WishShareClickListener(WishDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.shareWish();
	}
}
