/*
 * Builds a row of six numeric input boxes, each holding one digit, for entering an SMS code. All
 * the boxes share this view as their text watcher and share one key listener and one click
 * listener. Each text change tells the Complete callback whether all six boxes are filled, then
 * moves focus to the first empty box. setSmsVcode and getSmsVcode write and read the boxes as a
 * list of strings, and callbacks are held back while writing.
 */
package com.welretra.hjqs.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welretra.hjqs.R;

import java.util.ArrayList;
import java.util.List;

public class MySMSVcodeView extends LinearLayout implements TextWatcher{
	private List<EditText> editTextList = new ArrayList<EditText>();
	private OnKeyListener onKeyListener;
	public int cursorPosition = 0;
	private EditText editText;
	private Context context;
	private String[] password = new String[6];
	private EditText et_pwd1;
	private EditText et_pwd2;
	private EditText et_pwd3;
	private EditText et_pwd4;
	private EditText et_pwd5;
	private EditText et_pwd6;
	/**
	 * True only while setSmsVcode is filling the boxes, so that each setText it makes skips the
	 * completion callback.
	 */
	private boolean isTwoevalua;
	private InputMethodManager imm;
	/**
	 * Must be set before any box's text changes, because onTextChanged calls it directly.
	 */
	public Complete complete;
	public MySMSVcodeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initParameter();
	}

	public MySMSVcodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initParameter();
	}

	public MySMSVcodeView(Context context) {
		super(context);
		this.context = context;
		initParameter();
	}

	/**
	 * Creates the six boxes in order, so an index in editTextList matches the digit's place in the
	 * code.
	 */
	private void initParameter() {
		editText = new EditText(context);
		for (int i = 0; i < 6; i++) {
			EditText editText = new EditText(context);
			editTextList.add(i, editText);
			editText.setGravity(Gravity.CENTER);
			float scale = context.getResources().getDisplayMetrics().density;
			editText.setTextSize(13);
			// Limits each box to one character, so typing moves on only through the focus step in
			// onTextChanged.
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1) });
			editText.setBackgroundResource(R.drawable.edit_view_sms_vcode);
			// Zero width with weight 1 splits the row's width equally among the six boxes.
			LinearLayout.LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f); 
			params.setMargins(5, 0, 0, 0);
			editText.setTextColor(Color.parseColor("#FFF04206")); 
			editText.setLayoutParams(params); 
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			addView(editText);
		}
		setListener();
	}
	public interface Complete{
		void toComplete(boolean isComplete);
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	/**
	 * Returns one string per box in order, with an empty string for each blank box.
	 */
	public ArrayList<String> getSmsVcode() {
		ArrayList<String> smsVcode = new ArrayList<String>();
		for (int i = 0; i < editTextList.size(); i++) {
			smsVcode.add(editTextList.get(i).getText().toString());
		}
		return smsVcode;
	}

	/**
	 * Runs after a change in any box. It reports false while at least one box is empty and true
	 * once all six are filled, then moves focus.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Boolean isnull = false;
		if (!isTwoevalua) {
			for (EditText editText : editTextList) {
				if (TextUtils.isEmpty(editText.getText().toString())) {
					isnull = true;
					break;
				}
			}
			if (isnull) {
				complete.toComplete(false);
			}else {
				complete.toComplete(true);
			}
		}
		testcursorPosition();
	}

	/**
	 * Turns off touch focus for every box except cursorPosition; nothing here turns it back on.
	 */
	public void setEditViewEnable() {
		int index = 0;
		for (EditText editText : editTextList) {
			if (index != cursorPosition) {
				editText.setFocusableInTouchMode(false);
			}
			index++;
		}
	}

	public void setListener() {
		onKeyListener = new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DEL
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					// Delete clears a filled box, or the box before an empty one; returning false lets
					// the event continue, and the text change then moves focus back to the first empty box.
					final EditText temp = (EditText) v;
					if (!TextUtils.isEmpty(temp.getText().toString())) {
						temp.setText("");
					} else {
						int index = editTextList.indexOf(temp);
						if (index > 0) {
							editTextList.get(index - 1).setText("");
						}
					}
				}
				return false;
			}
		};
		// A tap on any box sends focus back to the first empty box instead of staying on the
		// tapped one.
		OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                testcursorPosition();
            }
        };
		for (EditText editText : editTextList) {
			editText.addTextChangedListener(this);
			editText.setOnKeyListener(onKeyListener);
			editText.setOnClickListener(onClickListener); 
		}
	}

	/**
	 * The list must hold at most six entries, since each index is used to pick a box. An empty
	 * list clears every box and resets the cursor.
	 */
	public void setSmsVcode(ArrayList<String> smsVcode) {
		isTwoevalua = true;
		if (smsVcode.size() > 0) {
			for (int i = 0; i < smsVcode.size(); i++) {
				editTextList.get(i).setText(smsVcode.get(i));
			}
		}else {
			cursorPosition = 0;
			for (int i = 0; i < editTextList.size(); i++) {
				editTextList.get(i).setText("");
			}
		}
		// Callbacks are held back only while filling, so the focus step in onTextChanged still
		// runs for each box set.
		isTwoevalua = false;
	}

	/**
	 * For example, boxes holding "1", "2", "" and so on give cursor 2. All six filled counts to 6,
	 * which is clamped to the last index, 5.
	 */
	public void testcursorPosition() {
		// Move focus to the first empty box, or the last one when all are filled
		cursorPosition = 0;
		for (EditText editText : editTextList) {
			if (TextUtils.isEmpty(editText.getText().toString())) {
				break;
			}else {
				cursorPosition++;
			}
		}
		if (cursorPosition == 6) {
			cursorPosition = 5;
		}
		EditText editText = editTextList.get(cursorPosition);
		editText.requestFocus();
		// Puts the caret after the box's digit, if it has one.
		editText.setSelection(editText.getText().toString().length());
		// The input method manager is stored but not used in this method.
		imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

}
