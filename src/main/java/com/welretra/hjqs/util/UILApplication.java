/*
 * Configures the global Universal Image Loader once and builds the display options that screens
 * pass to it. Every option set starts from builder(): memory and disk cache, power-of-two
 * down-sampling, RGB_565 and EXIF orientation. The variants only add rounded corners or
 * placeholder drawables. initImageLoader makes the base options the loader's default, so a display
 * call without options uses them too.
 */
package com.welretra.hjqs.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Universal Image Loader: its set-up (once, from MyApplication) and the display options the
 * screens load images with.
 */
public class UILApplication {

	/** Corner radius in px of setOptions(int). */
	public static final int DEGREE_90 = 90;
	/** The kind of getDisplayImageOptions; the default options are the only kind. */
	public static final int DEFAULT_OPTIONS = 0;

	/**
	 * Lets callers skip initImageLoader when the shared loader already has a configuration.
	 */
	public static boolean getInitState() {
		return ImageLoader.getInstance().isInited();
	}

	public static void initImageLoader(Context context) {
		// Loader threads run two steps below normal priority, and the newest queued request loads
		// first (LIFO), so images for rows just scrolled into view come before older ones.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(setOptions())
				.build();
		ImageLoader.getInstance().init(config);
	}

	/** Cached in memory and on disk, sampled down, RGB_565. */
	public static DisplayImageOptions setOptions() {
		return builder().build();
	}

	/** The default options with corners rounded by radius px. */
	public static DisplayImageOptions setOptions(int radius) {
		// For example, setOptions(DEGREE_90) rounds each corner with a 90 px radius and keeps all
		// the base settings.
		return builder().displayer(new RoundedBitmapDisplayer(radius)).build();
	}

	/** drawable shows while loading, for an empty address and when loading fails. */
	public static DisplayImageOptions setOptionsWithDrawable(int drawable) {
		return builder().showImageOnLoading(drawable).showImageForEmptyUri(drawable)
				.showImageOnFail(drawable).build();
	}

	/** drawable shows for an empty address and when loading fails. */
	public static DisplayImageOptions setOptionsBack(int drawable) {
		return builder().showImageForEmptyUri(drawable).showImageOnFail(drawable).build();
	}

	public static DisplayImageOptions getDisplayOptions() {
		return setOptions();
	}

	public static DisplayImageOptions getDefaultOptions() {
		return setOptions();
	}

	public static DisplayImageOptions getDisplayImageOptions(int kind) {
		return setOptions();
	}

	public static DisplayImageOptions getRoundOptions(int radius) {
		return setOptions(radius);
	}

	/**
	 * Returns a fresh Builder on each call, so adding a displayer or placeholder for one variant
	 * never changes the others or the loader's defaults.
	 */
	private static DisplayImageOptions.Builder builder() {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true);
	}
}
