/*
 * Moves MyTasksActivity's tab host to tab 0 when this button becomes checked; unchecking is
 * ignored, so only the newly checked button changes the tab.
 */
package com.welretra.hjqs.activity;

import android.widget.CompoundButton;

/**
 * 选中“新任务”时切到第 0 页
 */
class NewTaskCheckedListener implements CompoundButton.OnCheckedChangeListener {
	private final MyTasksActivity activity;

	NewTaskCheckedListener(MyTasksActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.tabHost.setCurrentTab(0);
		}
	}
}
