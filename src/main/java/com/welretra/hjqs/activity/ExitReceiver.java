/*
 * Closes MainActivity when the exit broadcast registered in initCloseReceiver arrives.
 */
package com.welretra.hjqs.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ExitReceiver extends BroadcastReceiver {
    private final MainActivity activity;

    ExitReceiver(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
        // Unregistering here makes the later unregister in onDestroy throw
        // IllegalArgumentException, which onDestroy catches.
        activity.unregisterReceiver(this);
    }
}
