/*
 * Receives the target view, its decoded bitmap and the image path in a single call.
 */
package com.welretra.hjqs.album;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * ImageLoader2 读好一张本地图片的缩略图后在主线程回调
 */
public interface ImageSelectCallback {
	void imageLoaded(ImageView imageView, Bitmap bitmap, String path);
}
