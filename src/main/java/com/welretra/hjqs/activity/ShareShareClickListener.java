/*
 * Handles a click on the share control of the share detail page by calling shareOrder on the
 * activity.
 */
package com.welretra.hjqs.activity;

import android.view.View;

/**
 * 分享晒单
 */
class ShareShareClickListener implements View.OnClickListener {
	private final WishSunInfoActivity activity;

	ShareShareClickListener(WishSunInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.shareOrder();
	}
}
