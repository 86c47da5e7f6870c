/*
 * Runs once a second on the voice-code Timer, decrementing ivrTimenum and posting what 1 for the
 * display.
 */
package com.welretra.hjqs.activity;

import java.util.TimerTask;

class IvrCountdownTimerTask extends TimerTask {

	final RegActivity2 activity;
	
	IvrCountdownTimerTask(RegActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.ivrTimenum--;
		activity.viewhandler.sendEmptyMessage(1);
	}

}
