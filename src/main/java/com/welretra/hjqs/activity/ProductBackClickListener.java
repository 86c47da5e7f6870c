/*
 * Delegates any click to ChooseProductActivity.goBack, leaving what going back does to the
 * activity; the clicked view is ignored.
 */
package com.welretra.hjqs.activity;

import android.view.View;

/**
 * 选择商品页的返回
 */
class ProductBackClickListener implements View.OnClickListener {
	private final ChooseProductActivity activity;

	ProductBackClickListener(ChooseProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goBack();
	}
}
