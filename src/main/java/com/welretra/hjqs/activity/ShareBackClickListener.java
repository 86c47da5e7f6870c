/*
 * Handles a click on the back control of the share detail page by calling goBack on the activity.
 */
package com.welretra.hjqs.activity;

import android.view.View;

/**
 * 晒单详情的返回
 */
class ShareBackClickListener implements View.OnClickListener {
	private final WishSunInfoActivity activity;

	ShareBackClickListener(WishSunInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goBack();
	}
}
