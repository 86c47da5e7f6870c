/*
 * Opens the wish owner's page in GoodsDetailMoreActivity when the avatar is clicked.
 */
package com.welretra.hjqs.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

/**
 * 点心愿主人的头像：打开他的网页（extra ownerUrl），没有时不动
 */
class WishHeaderClickListener implements View.OnClickListener {
	private final WishDetailActivity activity;

	WishHeaderClickListener(WishDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// isEmpty covers both a null and an empty ownerUrl, and either one leaves the click
		// without effect.
		if (!TextUtils.isEmpty(activity.ownerUrl)) {
			Intent intent = new Intent(activity, GoodsDetailMoreActivity.class);
			intent.putExtra("url", activity.ownerUrl);
			activity.startActivity(intent);
		}
	}
}
