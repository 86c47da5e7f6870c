/*
 * Uploads a list of image files in parallel, one task per file, and collects the outcome.
 * beginUploadImages starts every task at once, and each task decodes and compresses its image off
 * the main thread and posts it. On the main thread, each task reports to the listener, bumps the
 * shared executeCount and, on failure, adds its path to failJson. The task that brings
 * executeCount up to the list size sends message 303 with the failed paths as a JSON array.
 */
package com.welretra.hjqs.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.welretra.hjqs.R;
import com.welretra.hjqs.task.PublicAsyncTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多张图片上传工具类
 */
public class UploadImagesUtils {
	Handler handler;
	/**
	 * Incremented only in onPostExecute on the main thread, so tasks do not race on it.
	 */
	int executeCount = 0;
	List<String> imageList;
	UploadImageListener uploadImageListener;
	private UploadImagesTask uploadImageTask;
	private Context context;
	JSONArray failJson;

	public UploadImagesUtils(Context context, Handler handler,
			List<String> imageList, UploadImageListener uploadImageListener) {
		super();
		this.imageList = imageList;
		this.handler = handler;
		this.context = context;
		this.uploadImageListener = uploadImageListener;
	}

	public void beginUploadImages() {
		// An empty list starts no task, so no 303 message is sent.
		int size = imageList.size();
		failJson = new JSONArray();
		for (int i = 0; i < size; i++) {
			String item = imageList.get(i);
			uploadImageTask = new UploadImagesTask(this,context, handler, i, item,
					size);
			uploadImageTask.execute();
		}
	}

	/**
	 * 需要调用利用上传工具类的地方必须要实现的接口。 实现上传图片结果回调
	 */
	public interface UploadImageListener {
		public void onUploadSuccess(int index, String result);

		public void onUploadFail(int index, String result);
	}


	public static class UploadImagesTask extends PublicAsyncTask {
		int i;
		String path;
		/** 文件名 含扩展名 */
		String fileName;
		int size;
		final UploadImagesUtils utils;

		public UploadImagesTask(UploadImagesUtils utils,Context mContext, Handler mHandler,
				int i, String path,int size) {
			super();
			this.utils=utils;
			this.mContext = mContext;
			this.mHandler = mHandler;
			this.i = i;
			this.path = path;
			this.size = size;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Takes the text after the last slash, so "/sdcard/a/b.jpg" gives "b.jpg". With no
			// slash, lastIndexOf is -1 and the whole path is used.
			String substring = path.substring(path.lastIndexOf("/") + 1,path.length());
			fileName = substring;
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				Bitmap bitmap = null;
				bitmap = BitmapUtils.decodeSampledBitmapFromFilePath(path);

				if (bitmap != null) {
					byte[] bytes = BitmapUtils.Bitmap2Bytes(BitmapUtils.compressImage(bitmap));

					Map<String, Object> params = new HashMap<String, Object>();
					new StringBuilder("thumPath==========：").append(path);
					new StringBuilder("bytes==========：").append(bytes);
					new StringBuilder("bitmap==========：").append(bitmap);
					params.put("isThumbnail", "1");
					params.put("imgtype", "10");

					// Recycled only after its bytes are taken. A failed decode or any exception
					// returns null, which counts as a failure.
					if (!bitmap.isRecycled()) {
						bitmap.recycle();
					}
					return HttpUtil.getHttpUpload(
							"/common/VPFileUpload.ashx", params,
							fileName, bytes);
				} else {
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		private void checkIfTaskFinished() {
			if (utils.executeCount==size) {
				int failStatusCount = utils.failJson.size();
				if (failStatusCount > 0) {
					new StringBuilder("=====================有").append(
							failStatusCount).append("张图片未上传完成。");
				}
				sendMessage(303,
						utils.failJson.toString(), 0, 0);

			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			utils.executeCount++;
			new StringBuilder("result==========：").append(result);
			try {
				// An empty result, or one fastjson cannot parse, is a failure. The listener is
				// called without a null check, so it must be set.
				if (TextUtils.isEmpty(result)) {
					UiUtils.ToastMessage(R.string.upload_image_fail);
					utils.failJson.add(path);
					utils.uploadImageListener.onUploadFail(i, result);
				} else {
					JSONObject.parseObject(result);
					utils.uploadImageListener.onUploadSuccess(i, result);
				}
			} catch (JSONException e) {
				utils.failJson.add(path);
				e.toString();
				utils.uploadImageListener.onUploadFail(i, result);
			} finally {
				// Placed in finally so the completion check runs after either branch.
				checkIfTaskFinished();
			}
		}

	}

	/**
	 * failJson is created in beginUploadImages, so this needs that call first.
	 */
	public void clean() {
		failJson.clear();
	}

}
