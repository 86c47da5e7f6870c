/*
 * Applies the same FileUtils.stringFilter filtering and cursor placement as the password watcher,
 * but to the repeat-password field.
 */
package com.welretra.hjqs.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.welretra.hjqs.util.FileUtils;

class RepeatPasswordTextWatcher implements TextWatcher {

	final RegActivity2 activity;
	private int count;
	int selectionEnd;
	
	RepeatPasswordTextWatcher(RegActivity2 activity) {
		this.activity = activity;
		count = 0;
		selectionEnd = 0;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String editText = activity.et_set_repeatpassword.getText().toString();
		String result = FileUtils.stringFilter(editText);
		if (!editText.equals(result)) {
			 // setText fires this watcher again with the filtered text, and the cursor is then put
			 // back at the start of the edit.
			 activity.et_set_repeatpassword.setText(result);
			 activity.et_set_repeatpassword.setSelection(start);
		} else {
			if (start < editText.length() && before <= 0) {
				 activity.et_set_repeatpassword.setSelection(start + count);
			} else {
				 activity.et_set_repeatpassword.setSelection(start);
			}
		}
		// The count field stores the field length; the parameter with the same name is the number
		// of inserted characters.
		this.count = activity.et_set_repeatpassword.length();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
