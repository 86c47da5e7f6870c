/*
 * Calls goBack on MyTasksActivity when the back control of the task page is clicked.
 */
package com.welretra.hjqs.activity;

import android.view.View;

/**
 * 我的任务页的返回
 */
class TaskBackClickListener implements View.OnClickListener {
	private final MyTasksActivity activity;

	TaskBackClickListener(MyTasksActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goBack();
	}
}
