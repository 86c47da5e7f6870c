/*
 * Keeps the password field limited to what FileUtils.stringFilter returns, replacing the text
 * whenever filtering changes it, and places the cursor after each edit.
 */
package com.welretra.hjqs.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.welretra.hjqs.util.FileUtils;

class PasswordTextWatcher implements TextWatcher {

	final RegActivity2 activity;
	private int count;
	int selectionEnd;
	
	PasswordTextWatcher(RegActivity2 activity) {
		this.activity = activity;
		count = 0;
		selectionEnd = 0;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String editText = activity.et_set_pwd.getText().toString();
		String result = FileUtils.stringFilter(editText);
		if (!editText.equals(result)) {
			 activity.et_set_pwd.setText(result);
			 activity.et_set_pwd.setSelection(start);
		} else {
			// For a pure insertion the cursor goes after the inserted text, e.g. one character
			// typed at position 3 gives 4; deletions and replacements leave it at start.
			if (start < editText.length() && before <= 0) {
				 activity.et_set_pwd.setSelection(start + count);
			} else {
				 activity.et_set_pwd.setSelection(start);
			}
		}
		this.count = activity.et_set_pwd.length();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
