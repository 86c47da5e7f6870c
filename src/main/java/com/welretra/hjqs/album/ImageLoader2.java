/*
 * Decodes a downsampled bitmap of a local image on a new thread and hands it to the callback on
 * the main thread.
 */
package com.welretra.hjqs.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * 在后台读本地图片的小缩略图（边长约 THUMB_SIDE 像素），读好后交给回调
 */
public class ImageLoader2 {
	private static final int THUMB_SIDE = 160;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public ImageLoader2(Context context) {
	}

	public void display(final ImageView imageView, final ImageSelectCallback callback, final String path) {
		new Thread() {
			@Override
			public void run() {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, options);
				int sample = 1;
				// Doubles while the short side divided by the next sample stays at least
				// THUMB_SIDE: a 1280x960 file goes 1, 2, 4 and stops because 960/8 is 120,
				// decoding about 320x240.
				while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= THUMB_SIDE) {
					sample *= 2;
				}
				options.inJustDecodeBounds = false;
				options.inSampleSize = sample;
				final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
				// An unreadable file decodes to null, and the callback is then never called.
				if (bitmap != null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.imageLoaded(imageView, bitmap, path);
						}
					});
				}
			}
		}.start();
	}
}
