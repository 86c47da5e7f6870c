/*
 * Dismisses the dialog whose button was clicked; the stored activity reference plays no part in
 * that.
 */
package com.welretra.hjqs.activity;

import android.content.DialogInterface;

class WebDialogDismissListener implements DialogInterface.OnClickListener {

	final RegActivity2 activity;
	
	WebDialogDismissListener(RegActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dia, int which) {
		dia.dismiss();
	}

}
