/*
 * Asks for a new quantity of a cart line and posts it to the given handler once it checks out.
 * Invalid input shows a toast and keeps the dialog open, while a valid number or cancel closes it.
 */
package com.welretra.hjqs.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.welretra.hjqs.R;

/**
 * Asks for a new quantity of a cart line; a number from 1 to the stock goes to the handler as
 * message 215 with the number as a String.
 */
public class GoodNumerDialog extends Dialog implements View.OnClickListener {

	private final Handler mHandler;
	private final String mStock;
	private final EditText et_good_num;

	public GoodNumerDialog(Context context, Handler handler, String stock, int currentNum) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_good_number);
		mHandler = handler;
		mStock = stock;
		et_good_num = (EditText) findViewById(R.id.et_good_num);
		// The current quantity is pre-filled with the cursor at its end, so typing appends to it.
		et_good_num.setText(String.valueOf(currentNum));
		et_good_num.setSelection(et_good_num.getText().length());
		findViewById(R.id.btn_good_num_ok).setOnClickListener(this);
		findViewById(R.id.btn_good_num_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_good_num_ok) {
			String text = et_good_num.getText().toString().trim();
			// Empty input counts as 0 and so gets the same error toast as zero.
			int num = text.isEmpty() ? 0 : Integer.parseInt(text);
			if (num <= 0) {
				Toast.makeText(getContext(), R.string.goods_num_error, Toast.LENGTH_SHORT).show();
				return;
			}
			// The stock arrives as text and is parsed on each confirm, e.g. stock "5" with input 7
			// shows the out-of-stock toast and the dialog stays.
			if (num > Integer.parseInt(mStock)) {
				Toast.makeText(getContext(), R.string.no_stock_storecount, Toast.LENGTH_SHORT).show();
				return;
			}
			// The quantity goes as a String in msg.obj, not in arg1.
			mHandler.obtainMessage(215, String.valueOf(num)).sendToTarget();
		}
		// Cancel, and a confirm that passed both checks, both reach here and close the dialog.
		dismiss();
	}
}
