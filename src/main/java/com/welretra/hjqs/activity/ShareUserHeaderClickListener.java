/*
 * Opens GoodsDetailMoreActivity with the ownerUrl of the loaded share when the owner's avatar is
 * clicked.
 */
package com.welretra.hjqs.activity;

import android.content.Intent;
import android.view.View;

/**
 * 点晒单人的头像：打开他的店铺网页
 */
class ShareUserHeaderClickListener implements View.OnClickListener {
	private final WishSunInfoActivity activity;

	ShareUserHeaderClickListener(WishSunInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// orderJson stays null until the info reply is shown, and optString gives an empty string
		// for a missing key, so either case makes the click do nothing.
		if (activity.orderJson != null && activity.orderJson.optString("ownerUrl").length() > 0) {
			Intent intent = new Intent(activity, GoodsDetailMoreActivity.class);
			intent.putExtra("url", activity.orderJson.optString("ownerUrl"));
			activity.startActivity(intent);
		}
	}
}
