/*
 * Shows a network image in an ImageView with 70x70 size limits. A bitmap already in the
 * application cache is set at once. Otherwise a download is started and an ImageHandler for the
 * view is registered to be messaged when that URL finishes.
 */
package com.welretra.hjqs.img;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.welretra.hjqs.util.GSApplication;

/**
 * 网络图片加载类
 */
public class DownloadImage {
	private int width = 70;
	private int height = 70;
	private ImageView mImageview;

	public void loadimage(View mview, String imageUrl, ImageView imageview) {
		this.mImageview = imageview;
		Bitmap bmp = GSApplication.getInstance().getCache().get(imageUrl);
		System.out.println("bmp" + bmp);
		if (bmp == null) {
			ImageCache.getCache().getBitmap(imageUrl, width, height);
			Handler imageViewHandler = new ImageHandler(mImageview);
			ImageCallback.getCacallbacker().registCallback(imageViewHandler,
					imageUrl);
		} else {
			mImageview.setImageBitmap(bmp);
		}
	}
}
