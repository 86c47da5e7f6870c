/*
 * Calls goBack on MyWishSunActivity when the back control of the share list page is clicked.
 */
package com.welretra.hjqs.activity;

import android.view.View;

/**
 * 我的晒单的返回
 */
class WishSunBackClickListener implements View.OnClickListener {
	private final MyWishSunActivity activity;

	WishSunBackClickListener(MyWishSunActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goBack();
	}
}
