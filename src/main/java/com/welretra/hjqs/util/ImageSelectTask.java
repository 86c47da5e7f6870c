/*
 * A worker thread that uploads local pictures one at a time, each read down-sampled and sent as
 * JPEG bytes. It passes each returned server path to the callback on the handler's thread. A
 * failed upload stops the loop, and UPLOAD_FAILED goes to the handler.
 */
package com.welretra.hjqs.util;

import android.content.Context;
import android.os.Handler;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Uploads the chosen pictures one after another (VPFileUpload) and hands each one's server path to
 * the callback on the handler's thread; the first failure stops it and sends UPLOAD_FAILED.
 */
public class ImageSelectTask extends Thread {
	/**
	 * Handler message sent once when any upload fails; pictures uploaded before it have already
	 * gone to the callback.
	 */
	public static final int UPLOAD_FAILED = 221;

	/** Gets the server path of each picture uploaded, in the order given. */
	public interface Callback {
		void onImageSelected(String path);
	}

	private final Handler handler;
	private final List<String> paths;
	private final Callback callback;

	public ImageSelectTask(Context context, Handler handler, List<String> paths, Callback callback) {
		this.handler = handler;
		this.paths = paths;
		this.callback = callback;
	}

	@Override
	public void run() {
		// Uploads run one after another, so callbacks arrive in list order.
		for (String localPath : paths) {
			String path = null;
			try {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("isThumbnail", "1");
				params.put("imgtype", "1");
				// An unreadable picture gives a null bitmap, and the exception from encoding it is
				// caught below like any other failure.
				String result = HttpUtil.getHttpUpload("/common/VPFileUpload.ashx", params,
						new File(localPath).getName(), BitmapUtils.Bitmap2Bytes(BitmapUtils.decodeSampledBitmapFromFilePath(localPath)));
				JSONObject reply = new JSONObject(result);
				// Only status "1" counts as success, so any other reply leaves path null.
				if ("1".equals(reply.getString("status"))) {
					path = reply.getString("path");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The first failure ends the thread, and the remaining pictures are not uploaded.
			if (path == null) {
				handler.sendEmptyMessage(UPLOAD_FAILED);
				return;
			}
			// A final copy is needed for the anonymous Runnable to capture the path.
			final String uploaded = path;
			// Posting runs the callback on the handler's thread, normally the UI thread, not on
			// this worker.
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.onImageSelected(uploaded);
				}
			});
		}
	}
}
