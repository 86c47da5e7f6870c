/*
 * A dialog in dialog_theme with a title, message and two buttons, whose text, title visibility and
 * listeners are set after construction. The listeners are wired in the constructor, so they may be
 * set or replaced at any time before a click.
 */
package com.welretra.hjqs.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welretra.hjqs.R;

/**
 * 确认框：标题、提示和确定、取消两个按钮；取消先关掉自己再通知，确定只通知（由监听者关闭）
 */
public class ConfirmDialog extends Dialog {
	private final TextView titleView;
	private final TextView messageView;
	private View.OnClickListener confirmListener;
	private View.OnClickListener cancelListener;

	public ConfirmDialog(Context context) {
		// The content view must be set before findViewById, so the views are looked up only after
		// setContentView.
		super(context, R.style.dialog_theme);
		setContentView(R.layout.dialog_confirm);
		titleView = (TextView) findViewById(R.id.tv_dialog_title);
		messageView = (TextView) findViewById(R.id.tv_dialog_message);
		findViewById(R.id.btn_dialog_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no confirm listener, a tap on the confirm button does nothing and the
				// dialog stays open.
				if (confirmListener != null) {
					confirmListener.onClick(v);
				}
			}
		});
		findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs, so the listener sees it
				// already closed, and it closes even with no listener set.
				dismiss();
				if (cancelListener != null) {
					cancelListener.onClick(v);
				}
			}
		});
	}

	/**
	 * Takes View visibility constants, e.g. View.GONE removes the title's space from the layout.
	 */
	public void setTitleVisibility(int visibility) {
		titleView.setVisibility(visibility);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void setOnConfirmListener(View.OnClickListener listener) {
		confirmListener = listener;
	}

	public void setOnCancelListener(View.OnClickListener listener) {
		cancelListener = listener;
	}
}
