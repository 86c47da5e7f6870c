/*
 * One shared controller links DownloadExcutor's worker thread to the notifiers. A DownloadNotifier
 * is registered under a download URL, and each state the task reports is looked up by apk.url and
 * passed on.
 */
package com.welretra.hjqs.download;

import com.welretra.hjqs.util.Apk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载控制: routes the state of each download (by its URL) to the notifier registered for it.
 */
public class DownloadController {

	private static final DownloadController controller = new DownloadController();

	/**
	 * A concurrent map, because dispatch runs on the download thread while registration can come
	 * from another thread. Registering again for a URL replaces the earlier notifier, and a null
	 * URL throws.
	 */
	private final Map<String, DownloadNotifier> notifiers = new ConcurrentHashMap<String, DownloadNotifier>();

	public static DownloadController getController() {
		return controller;
	}

	public void registController(DownloadNotifier notifier, String url) {
		notifiers.put(url, notifier);
	}

	/** Hands a state (DownloadNotifier.STATE_*) of the download of apk to its notifier, if any. */
	void dispatch(Apk apk, int state, String file) {
		DownloadNotifier notifier = notifiers.get(apk.url);
		if (notifier != null) {
			notifier.showState(state, file);
		}
	}
}
