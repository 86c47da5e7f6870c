/*
 * Shows a captcha dialog and tells the caller through its handler when the typed text matches.
 * Each image comes from the VerificationCode singleton, and code is re-read after every
 * createBitmap so the stored answer follows the picture shown. The constructor builds the first
 * image; tapping it, or giving a wrong answer, replaces it.
 */
package com.welretra.hjqs.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.welretra.hjqs.R;

public class VerifyCodeDialog extends Dialog implements View.OnClickListener {
	private Button btn_common_dialog_negative;
	private Button btn_common_dialog_positive;
	private View mDialogView;
	private Context mContext;
	private Handler mhandler;
	private ImageView iv_verifycode;
	private EditText et_verifycode;
	private String code = null;
	private Toast toast;

	public VerifyCodeDialog(Context context, Handler handler) {
		super(context, R.style.CommonDialogTheme);
		mDialogView = LayoutInflater.from(context).inflate(
				R.layout.verifycode_dialog, null);
		setContentView(mDialogView);
		mContext = context;
		mhandler = handler;
		// One toast is made up front and reused, so repeated wrong answers update its text instead
		// of queuing new toasts.
		toast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
		mDialogView.findViewById(R.id.ll_common_dialog_contain_head);
		btn_common_dialog_negative = (Button) mDialogView
				.findViewById(R.id.btn_common_dialog_negative);
		btn_common_dialog_negative.setOnClickListener(this);
		btn_common_dialog_positive = (Button) mDialogView
				.findViewById(R.id.btn_common_dialog_positive);
		btn_common_dialog_positive.setOnClickListener(this);
		iv_verifycode = (ImageView) mDialogView
				.findViewById(R.id.iv_dialog_verifycode);
		iv_verifycode.setOnClickListener(this);
		Bitmap bitmap = VerificationCode.getInstance().createBitmap();
		iv_verifycode.setImageBitmap(bitmap);
		code = VerificationCode.getInstance().getCode();
		et_verifycode = (EditText) mDialogView
				.findViewById(R.id.et_dialog_verifycode);
	}

	/**
	 * Success is signalled only by what 220 with a null obj; nothing is sent on cancel.
	 */
	private void setRightCodeBack() {
		Message msg = new Message();
		msg.what = 220;
		msg.obj = null;
		mhandler.sendMessage(msg);
		Log.i("lihe", "msg:" + msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_dialog_verifycode:
			Bitmap bitmap = VerificationCode.getInstance().createBitmap();
			iv_verifycode.setImageBitmap(bitmap);
			code = VerificationCode.getInstance().getCode();
			break;
		case R.id.btn_common_dialog_negative:
			dismiss();
			break;
		case R.id.btn_common_dialog_positive:
			// The comparison ignores case, so "ab3" matches "AB3". A match sends the message
			// before dismissing. A mismatch clears the field and issues a new image and code, so
			// the old answer stops working.
			if (et_verifycode.getText().toString().equalsIgnoreCase(code)) {
				Log.i("lihe", "code:" + code);
				setRightCodeBack();
				dismiss();
			} else {
				et_verifycode.setText("");
				toast.setText(mContext.getString(R.string.setting_tip_verify_code_wrong));
				toast.show();
				Bitmap bitmap1 = VerificationCode.getInstance().createBitmap();
				iv_verifycode.setImageBitmap(bitmap1);
				code = VerificationCode.getInstance().getCode();
			}
			break;
		}

	}
}
