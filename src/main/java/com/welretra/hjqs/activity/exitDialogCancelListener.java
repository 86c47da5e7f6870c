/*
 * Moves focus back to the wish text field when the user chooses to keep editing.
 */
package com.welretra.hjqs.activity;

import android.view.View;

/**
 * 不放弃编辑：确认框关掉后回到心愿文字
 */
class exitDialogCancelListener implements View.OnClickListener {
	private final AddWishOldActivity activity;

	exitDialogCancelListener(AddWishOldActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.wishEditText.requestFocus();
	}
}
