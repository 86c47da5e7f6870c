/*
 * Shows how many of the 150 characters are left after every edit of the wish text.
 */
package com.welretra.hjqs.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.welretra.hjqs.R;

/**
 * 心愿文字改动后更新"还可以输入N字"
 */
class wishTextWatcher implements TextWatcher {
	private final AddWishOldActivity activity;

	wishTextWatcher(AddWishOldActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The count is 150 minus the text length, so 30 characters show 120; nothing is shown
		// while countHinter is null.
		if (activity.countHinter != null) {
			activity.countHinter.setText(activity.getString(R.string.AddWishActivity_able_input) + (150 - s.length())
					+ activity.getString(R.string.AddWishActivity_character_count));
		}
	}
}
