/*
 * Closes the license dialog it was built with when its positive button is clicked; the activity
 * reference is only stored.
 */
package com.welretra.hjqs.activity;

import android.view.View;

import com.welretra.hjqs.util.LicenseTipDialog;

class LicenseCloseListener implements View.OnClickListener {

	final RegActivity2 activity;
	final LicenseTipDialog mDialog;

	LicenseCloseListener(RegActivity2 activity, LicenseTipDialog dialog) {
		this.activity = activity;
		this.mDialog = dialog;
	}

	@Override
	public void onClick(View v) {
		mDialog.cancel();		
	}

}
