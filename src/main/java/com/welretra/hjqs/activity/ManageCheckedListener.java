/*
 * Moves MyTasksActivity's tab host to tab 1 when this button becomes checked; unchecking is
 * ignored, so only the newly checked button changes the tab.
 */
package com.welretra.hjqs.activity;

import android.widget.CompoundButton;

/**
 * 选中“任务管理”时切到第 1 页
 */
class ManageCheckedListener implements CompoundButton.OnCheckedChangeListener {
	private final MyTasksActivity activity;

	ManageCheckedListener(MyTasksActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.tabHost.setCurrentTab(1);
		}
	}
}
