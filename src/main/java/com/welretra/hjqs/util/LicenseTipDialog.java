/*
 * Shows a tip dialog in TipDialogTheme whose dialog_license_tip layout supplies one text view and
 * one OK button. The constructor inflates the layout and caches both views, and callers then set
 * the text, the button label and the click listener through the setters.
 */
package com.welretra.hjqs.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welretra.hjqs.R;

public class LicenseTipDialog extends Dialog {
	private View mDialogView;
	private Context context;

	private TextView tvContent;
	private Button tvPositive;

	public LicenseTipDialog(Context context) {
		super(context, R.style.TipDialogTheme);
		mDialogView = LayoutInflater.from(context).inflate(
				R.layout.dialog_license_tip, null);
		setContentView(mDialogView);
		this.context = context;

		tvContent = (TextView) mDialogView.findViewById(R.id.textView_content);
		tvPositive = (Button) mDialogView.findViewById(R.id.button_dialog_ok);

	}

	public void setOneContentViewText(String str) {
		tvContent.setText(str);
	}

	/**
	 * Replaces any earlier listener. The dialog closes only if the listener calls dismiss itself.
	 */
	public void setPositiveBtnListener(
			android.view.View.OnClickListener listener) {
		tvPositive.setOnClickListener(listener);
	}

    public void setPositiveBtnStr(String text) {
        tvPositive.setText(text);
    }
}
