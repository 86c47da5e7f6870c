/*
 * A dialog in the TipDialogTheme style built from the dialog_excharge_success layout, with one
 * click hook for each of its two controls; callers attach listeners after constructing it.
 */
package com.welretra.hjqs.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welretra.hjqs.R;

public class ExchargeSuccessDialog extends Dialog {
	
	private LinearLayout btn_common_dialog_negative;
	private Button btn_common_dialog_positive;
	private View mDialogView;
	private Context context;

	/**
	 * The layout is inflated with no parent and set as the content view before the lookups, so
	 * both controls are found in that tree; the negative control is a LinearLayout used as a
	 * clickable area.
	 */
	public ExchargeSuccessDialog(Context context) {
		super(context, R.style.TipDialogTheme);
		mDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_excharge_success, null);
		setContentView(mDialogView);
		this.context = context;
		
		btn_common_dialog_negative = (LinearLayout) mDialogView.findViewById(R.id.btn_common_dialog_negative);
		btn_common_dialog_positive  = (Button)mDialogView.findViewById(R.id.btn_common_dialog_positive);
	}

	public void setNegativeBtnListener(android.view.View.OnClickListener listener) {
		btn_common_dialog_negative.setOnClickListener(listener);
	}
	
	public void setPositiveBtnListener(android.view.View.OnClickListener listener) {
		btn_common_dialog_positive.setOnClickListener(listener);
	}
	
	
}
