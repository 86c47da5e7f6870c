/*
 * Each notifier turns the states DownloadController routes to it into one notification slot, and
 * each new state replaces the last. Progress is worked out from apk.offset and apk.size on every
 * call. Repeated DOWNLOADING states within the same whole percent are skipped. The finished state
 * attaches an intent that opens the saved file.
 */
package com.welretra.hjqs.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.welretra.hjqs.R;
import com.welretra.hjqs.util.Apk;

/**
 * 下载通知: one notification for the update download, showing its state; when it is done a tap
 * installs the file.
 */
public class DownloadNotifier {

	public static final int STATE_PRE = 0;
	public static final int STATE_DOWNLOADING = 1;
	public static final int STATE_FINISH = 2;
	public static final int STATE_FAIL = 3;

	private static final int NOTIFICATION_ID = 0x7a11;
	private static final String CHANNEL = "download";

	private final Apk apk;
	private final Context context;
	/**
	 * Every state updates it, not only DOWNLOADING: a PRE at offset 0 sets it to 0, so progress
	 * stays hidden until 1% arrives.
	 */
	private int lastPercent = -1;

	public DownloadNotifier(Apk apk, Context context) {
		this.apk = apk;
		this.context = context.getApplicationContext();
	}

	void showState(int state, String file) {
		// Integer percent: an offset of 512 of size 2048 gives 25; a size of 0 or less shows 0
		// instead of dividing by zero.
		int percent = apk.size > 0 ? (int) (apk.offset * 100 / apk.size) : 0;
		if (state == STATE_DOWNLOADING && percent == lastPercent) {
			return;
		}
		lastPercent = percent;
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			// On API 26 and later, a builder needs a channel; it is created on every call, with
			// the apk name as its visible name and low importance.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, apk.name, NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setContentTitle(apk.name);
		switch (state) {
		case STATE_PRE:
			builder.setSmallIcon(android.R.drawable.stat_sys_download)
					.setContentText(context.getString(R.string.DownloadNotifier_download_pre));
			break;
		case STATE_DOWNLOADING:
			// Ongoing keeps the progress notification from being swiped away while the download
			// runs.
			builder.setSmallIcon(android.R.drawable.stat_sys_download)
					.setContentText(context.getString(R.string.DownloadNotifier_downloading) + percent + "%")
					.setProgress(100, percent, false).setOngoing(true);
			break;
		case STATE_FINISH:
			Intent install = new Intent(Intent.ACTION_VIEW);
			// file is the path that DownloadExcutor sends with STATE_FINISH; the intent asks the
			// system to open it as a package archive.
			install.setDataAndType(Uri.parse("file://" + file), "application/vnd.android.package-archive");
			install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			builder.setSmallIcon(android.R.drawable.stat_sys_download_done).setAutoCancel(true)
					.setContentText(context.getString(R.string.DownloadNotifier_download_finish))
					.setContentIntent(PendingIntent.getActivity(context, 0, install, PendingIntent.FLAG_IMMUTABLE));
			break;
		default:
			// Any state other than the first three, STATE_FAIL included, shows the error
			// notification.
			builder.setSmallIcon(android.R.drawable.stat_notify_error).setAutoCancel(true)
					.setContentText(context.getString(R.string.DownloadNotifier_download_fail));
			break;
		}
		// The same id every time, so the system replaces the previous notification instead of
		// adding another.
		manager.notify(NOTIFICATION_ID, builder.build());
	}
}
