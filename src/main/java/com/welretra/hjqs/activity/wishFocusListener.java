/*
 * Hides the face panel whenever the wish text field gains focus, skipping the call while
 * customFaceLayout is still null.
 */
package com.welretra.hjqs.activity;

import android.view.View;

/**
 * 心愿文字框得到焦点（要打字）时收起表情面板
 */
class wishFocusListener implements View.OnFocusChangeListener {
	private final AddWishOldActivity activity;

	wishFocusListener(AddWishOldActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus && activity.customFaceLayout != null) {
			activity.customFaceLayout.hideFaceView();
		}
	}
}
