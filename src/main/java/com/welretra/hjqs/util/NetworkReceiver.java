/*
 * Broadcast receiver that stops the DownloadExcutor whenever it is notified while Wi-Fi is not
 * connected.
 */
package com.welretra.hjqs.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.welretra.hjqs.download.DownloadExcutor;

public class NetworkReceiver extends BroadcastReceiver {

	public void onReceive(Context paramContext, Intent paramIntent) {
		ConnectivityManager localConnectivityManager = (ConnectivityManager) paramContext.getSystemService("connectivity");
		localConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Shutdown runs whenever Wi-Fi is down, even when mobile data is connected, because the
		// mobile query result is never used.
		if (!localConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected())
			DownloadExcutor.getInstance().shutdown();
	}
}
