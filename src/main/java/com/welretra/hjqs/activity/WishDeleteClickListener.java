/*
 * Calls deleteWish on WishDetailActivity when the delete control of the wish is clicked.
 */
package com.welretra.hjqs.activity;

import android.view.View;

/**
 * 删除自己的心愿
 */
class WishDeleteClickListener implements View.OnClickListener {
	private final WishDetailActivity activity;

	WishDeleteClickListener(WishDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.deleteWish();
	}
}
