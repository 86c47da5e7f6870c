/*
 * Opens GoodsDetailMoreActivity on the wish's product page, passing productDetailUrl as the url
 * extra with whatever value it holds when clicked.
 */
package com.welretra.hjqs.activity;

import android.content.Intent;
import android.view.View;

/**
 * 点心愿的商品：打开商品详情网页
 */
class WishGoodsClickListener implements View.OnClickListener {
	private final WishDetailActivity activity;

	WishGoodsClickListener(WishDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, GoodsDetailMoreActivity.class);
		intent.putExtra("url", activity.productDetailUrl);
		activity.startActivity(intent);
	}
}
