/*
 * Calls finish without setting a result here, so the picker closes with no result from this click.
 */
package com.welretra.hjqs.activity;

import android.view.View;

/**
 * 选图页的返回：不带结果
 */
class ImagesBackClickListener implements View.OnClickListener {
	private final CheckImgsActivity activity;

	ImagesBackClickListener(CheckImgsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
