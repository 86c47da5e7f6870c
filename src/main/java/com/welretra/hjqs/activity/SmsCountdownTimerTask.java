/*
 * Runs once a second on the SMS Timer, decrementing timenum and posting what 0 for the display.
 */
package com.welretra.hjqs.activity;

import java.util.TimerTask;

class SmsCountdownTimerTask extends TimerTask {

	final RegActivity2 activity;
	
	SmsCountdownTimerTask(RegActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.timenum--;
		activity.viewhandler.sendEmptyMessage(0);
	}

}
