/*
 * Only gaining focus hides faceLayout's face view; losing focus changes nothing.
 */
package com.welretra.hjqs.activity;

import android.view.View;

/**
 * 聊天输入框得到焦点时收起表情面板
 */
class CommentFocusListener implements View.OnFocusChangeListener {
	private final ChatActivity activity;

	CommentFocusListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.faceLayout.hideFaceView();
		}
	}
}
