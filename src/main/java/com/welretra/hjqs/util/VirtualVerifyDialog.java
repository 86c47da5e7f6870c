/*
 * A dialog with cancel and confirm buttons from dialog_verifycode_virtual, both routed to this
 * dialog's own onClick.
 */
package com.welretra.hjqs.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.welretra.hjqs.R;

public class VirtualVerifyDialog extends Dialog implements View.OnClickListener {
	private Button bt_cancle;
	private Button bt_confirm;
	/**
	 * Uses the default dialog theme, and both button ids must exist in the inflated layout.
	 */
	public VirtualVerifyDialog(Context context) {
		super(context);
		View layout = LayoutInflater.from(context).inflate(R.layout.dialog_verifycode_virtual, null);
		setContentView(layout);
		//获取界面控件
		bt_cancle = (Button) layout.findViewById(R.id.btn_dialog_cancle);
		bt_confirm = (Button) layout.findViewById(R.id.btn_dialog_confirm);
		bt_confirm.setOnClickListener(this);
		bt_cancle.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_dialog_cancle:
			break;
		case R.id.btn_dialog_confirm:
			break;
		default:
			break;
		}
	}

}
