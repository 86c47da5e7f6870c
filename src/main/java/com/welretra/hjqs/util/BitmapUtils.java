/*
 * Prepares pictures for upload by reading a file down-sampled so its long side fits 1280, then
 * re-encoding as JPEG at falling quality until it fits about 100KB. Bitmap2Bytes gives the JPEG
 * bytes at full quality.
 */
package com.welretra.hjqs.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 上传前的图片处理：按尺寸采样读取、压缩到约100KB、转成JPEG字节
 */
public class BitmapUtils {
	/** 读取后的最长边不超过此值 */
	private static final int MAX_SIDE = 1280;

	/** 按采样率读取本地图片，读不出时返回 null */
	public static Bitmap decodeSampledBitmapFromFilePath(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// A first pass reads only the bounds, and a file that cannot be decoded leaves them at
		// zero or below.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sampleSize = 1;
		// The sample size doubles until the long side fits, e.g. 4000x3000: 4000 and then 2000 are
		// over 1280, 1000 is not, so the size is 4.
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 降低JPEG质量直到不超过100KB */
	public static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// The loop stops once the size is at most 100 KiB (integer division, so up to 103423 bytes
		// passes) or quality reaches 10. Quality steps run 100, 90 … 10.
		while (baos.size() / 1024 > 100 && quality > 10) {
			baos.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
	}

	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}
}
