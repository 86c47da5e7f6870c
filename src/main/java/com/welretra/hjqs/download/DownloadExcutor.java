/*
 * Every read and write of the task field is synchronized on the singleton, so that field alone
 * says whether a download runs. The Task reports PRE, then DOWNLOADING per chunk, then FINISH or
 * FAIL through DownloadController. It clears itself through done however run ends.
 */
package com.welretra.hjqs.download;

import android.content.Context;

import com.welretra.hjqs.util.Apk;
import com.welretra.hjqs.util.Contents;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载执行: downloads the update APK into Contents.HOME_DIR, one download at a time on its own
 * thread. A part left by a stopped download is continued (Range header). When the file is complete
 * its version, size and path are stored in DownloadSharedPreferences.
 */
public class DownloadExcutor {

	private static DownloadExcutor instance;

	private Task task;

	public static synchronized DownloadExcutor getInstance() {
		if (instance == null) {
			instance = new DownloadExcutor();
		}
		return instance;
	}

	/** Starts downloading apk; false when a download is already running. */
	public synchronized boolean execute(Apk apk, Context context) {
		if (hasThread()) {
			return false;
		}
		// Keeps the application context, so the worker thread never holds the caller's Activity.
		task = new Task(apk, context.getApplicationContext());
		new Thread(task, "apk-download").start();
		return true;
	}

	/** A download is running. */
	public synchronized boolean hasThread() {
		return task != null;
	}

	/** The running download is the one of apk. */
	public synchronized boolean hasTask(Apk apk) {
		// False when the running task's URL is null; the given apk's URL is compared with equals,
		// so a null there never matches.
		return task != null && task.apk.url != null && task.apk.url.equals(apk.url);
	}

	/** Stops the running download; its part stays for the next one. */
	public synchronized void shutdown() {
		if (task != null) {
			task.stop();
			// Cleared at once, so execute may start a new download while the old thread is still
			// winding down.
			task = null;
		}
	}

	private synchronized void done(Task finished) {
		// Only the task still registered is cleared, so an old task stopped by shutdown and
		// finishing after a new execute leaves the new one alone.
		if (task == finished) {
			task = null;
		}
	}

	private class Task implements Runnable {
		final Apk apk;
		final Context context;
		volatile boolean stopped = false;
		volatile HttpURLConnection connection;

		Task(Apk apk, Context context) {
			this.apk = apk;
			this.context = context;
		}

		void stop() {
			stopped = true;
			// Read once into a local, so the null check and the disconnect see the same
			// connection; disconnecting makes a blocked read fail and ends the loop.
			HttpURLConnection c = connection;
			if (c != null) {
				c.disconnect();
			}
		}

		@Override
		public void run() {
			DownloadController controller = DownloadController.getController();
			controller.dispatch(apk, DownloadNotifier.STATE_PRE, null);
			File file = new File(Contents.HOME_DIR, apk.file);
			try {
				file.getParentFile().mkdirs();
				// Resumes only from a shorter file. With size 1000 and 400 bytes on disk, offset
				// is 400. No file, or a file of 1000 bytes or more, restarts at 0.
				apk.offset = file.exists() && file.length() < apk.size ? file.length() : 0;
				connection = (HttpURLConnection) new URL(apk.url).openConnection();
				connection.setRequestProperty("Range", apk.getDownloadRange());
				// a server that ignores the range sends the whole file
				if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					apk.offset = 0;
				}
				InputStream in = connection.getInputStream();
				// Appends only when resuming; with offset 0 the file is truncated and rewritten
				// from its first byte.
				OutputStream out = new FileOutputStream(file, apk.offset > 0);
				try {
					byte[] buffer = new byte[8192];
					int count;
					while (!stopped && (count = in.read(buffer)) != -1) {
						out.write(buffer, 0, count);
						apk.addOffset(count);
						// Sent for every chunk of up to 8 KB; DownloadNotifier skips those that
						// don't change the whole percent.
						controller.dispatch(apk, DownloadNotifier.STATE_DOWNLOADING, null);
					}
				} finally {
					out.close();
					in.close();
				}
				// A stopped download stores and reports nothing, and its part file stays for the
				// next execute to continue.
				if (!stopped) {
					DownloadSharedPreferences prefs = DownloadSharedPreferences.getInstance(context);
					prefs.putStringValue("downloadedversion", apk.vcode);
					prefs.putStringValue("downloadedsize", String.valueOf(apk.size));
					prefs.putStringValue("installurl", file.getPath());
					controller.dispatch(apk, DownloadNotifier.STATE_FINISH, file.getPath());
				}
			} catch (IOException e) {
				// A stop disconnects the connection and can surface here as an IOException; the
				// check keeps that from being reported as FAIL.
				if (!stopped) {
					controller.dispatch(apk, DownloadNotifier.STATE_FAIL, null);
				}
			} finally {
				// Runs on every exit, unchecked exceptions included, so this task never stays
				// registered after its thread ends.
				done(this);
			}
		}
	}
}
