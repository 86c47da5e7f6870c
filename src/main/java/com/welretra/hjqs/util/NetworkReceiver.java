package com.welretra.hjqs.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.welretra.hjqs.download.DownloadExcutor;

public class NetworkReceiver extends BroadcastReceiver {

	public void onReceive(Context paramContext, Intent paramIntent) {
		ConnectivityManager localConnectivityManager = (ConnectivityManager) paramContext.getSystemService("connectivity");
		localConnectivityManager.getNetworkInfo(0);
		if (!localConnectivityManager.getNetworkInfo(1).isConnected())
			DownloadExcutor.getInstance().shutdown();
	}
}
