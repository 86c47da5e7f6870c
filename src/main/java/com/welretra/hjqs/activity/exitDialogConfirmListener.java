/*
 * Leaves the wish editor after the user confirms giving up the edit.
 */
package com.welretra.hjqs.activity;

import android.view.View;

import com.welretra.hjqs.util.ConfirmDialog;

/**
 * 确认放弃编辑：关掉确认框，离开发心愿页
 */
class exitDialogConfirmListener implements View.OnClickListener {
	private final AddWishOldActivity activity;
	private final ConfirmDialog dialog;

	exitDialogConfirmListener(AddWishOldActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before finish so that its window is not left attached to a
		// closing activity.
		dialog.dismiss();
		activity.finish();
	}
}
