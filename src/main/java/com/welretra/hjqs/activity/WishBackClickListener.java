/*
 * Calls goBack on WishDetailActivity when the back control of the wish detail page is clicked.
 */
package com.welretra.hjqs.activity;

import android.view.View;

/**
 * 心愿详情的返回
 */
class WishBackClickListener implements View.OnClickListener {
	private final WishDetailActivity activity;

	WishBackClickListener(WishDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goBack();
	}
}
