/*
 * Updates the registration screen once per countdown tick. The SMS and voice timer tasks decrement
 * RegActivity2's counters on a timer thread and post what 0 or 1 here. Because this handler is
 * built in the activity's field initializer, it runs on that thread's looper, so every view change
 * happens there.
 */
package com.welretra.hjqs.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welretra.hjqs.R;

class CountdownHandler extends Handler {
	final RegActivity2 activity;
	
	CountdownHandler(RegActivity2 regActivity2) {
		this.activity = regActivity2;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// At zero the SMS countdown timer is cancelled and the get-code button becomes
			// clickable again.
			if (activity.timenum == 0) {
				activity.stopTimer();
				activity.tv_sms_time_warning1.setText("");
				activity.tv_sms_time_warning.setText(activity.getString(R.string.txt_get_sms_agin));
				activity.btn_get_verifycode.setBackgroundResource(R.drawable.black_button);
				activity.btn_get_verifycode.setClickable(true);
			} else {
				activity.tv_sms_time_warning1.setText(activity.timenum + "");
				activity.tv_sms_time_warning.setText(activity.getString(R.string.txt_getcodetips));
			}
			break;
		case 1:
			if (activity.ivrTimenum == 0) {
				activity.stopIvrTimer();
				activity.tv_info.setVisibility(View.GONE);
				activity.tv_onclick.setVisibility(View.VISIBLE);
				activity.tv_no_code.setText(activity.getResources().getText(R.string.txt_register_no_get_code));
				activity.tv_onclick.setText(activity.getResources()
						.getText(R.string.txt_reg_get_ivr));
				activity.tv_onclick.setEnabled(true);
			} else {
				// 60 means the count was started from getSignCode, and 120 means it was started
				// from the voice-code link.
				if (activity.VERIFYCODE_VILID_TIME1 == 60) {
					activity.tv_no_code.setText(activity.ivrTimenum + "s后");
				} else {
					activity.tv_no_code.setText(activity.ivrTimenum + "s");
				}
			}
			break;
		}
	}

}
