/*
 * Keeps no state of its own; every click just calls finishSelection on the activity passed in.
 */
package com.welretra.hjqs.activity;

import android.view.View;

/**
 * 选图页的"完成"：带回已有的和新选的图片
 */
class FinishClickListener implements View.OnClickListener {
	private final CheckImgsActivity activity;

	FinishClickListener(CheckImgsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishSelection();
	}
}
