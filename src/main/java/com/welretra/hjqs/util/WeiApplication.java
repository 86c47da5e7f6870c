/*
 * The application object, which starts app-wide services and stores shared state. onCreate first
 * runs AppInitializer.init and registers itself with AppContextHolder. It then creates the app,
 * APK download, media and crash folders from PathConfig, and stores itself as the static instance.
 * Last, it configures Universal Image Loader with a disk cache in an imageCache subfolder.
 * onLowMemory stops ShareSDK, and onTerminate calls AppInitializer.destroy. A static sharedData
 * map and a per-instance savedValue string give other code a place to keep values.
 */
package com.welretra.hjqs.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.welretra.hjqs.R;
import com.welretra.hjqs.core.AppInitializer;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 * 项目全局Application ： 全局Context
 */
public class WeiApplication extends Application {
	/**
	 * 全局实例
	 */
	private static WeiApplication instance = null;

	/**
	 * 存放Activity
	 */
	private List<Activity> activities = new LinkedList<Activity>();
	
	/** 
     * 获取当前应用的版本号 
     * @param context 上下文实例 
     * @return 版本号 
     */  
    public String getVersionName(Context context) {  
        // Stays empty if the package lookup fails.
        String versionName = "";  
        try {  
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);  
            // Prefixes the manifest version, so a versionName of 1.2 becomes V1.2.
            versionName = "V" + info.versionName;  
        } catch (PackageManager.NameNotFoundException e) {  
            e.printStackTrace();  
        }  
        return versionName;  
    } 

    // 全局数据
    public static HashMap<String, Object> sharedData = new HashMap<String, Object>();
    private static SdkHelper sharedHelper = null;
    private int refCount = 0;
    private File cacheDirectory;
    private String savedValue = null;

	/**
	 * If called before onCreate has stored the real instance, this constructs a separate
	 * WeiApplication, which onCreate later replaces.
	 */
	public static synchronized WeiApplication getInstance() {
		if (null == instance) {
			instance = new WeiApplication();
		}
		return instance;
	}

	@Override
	public void onLowMemory() {
		// ShareSDK is stopped before the framework's own low-memory handling, then a garbage
		// collection is requested.
		ShareSDK.stopSDK(this);
		super.onLowMemory();
		System.gc();
	}

	@Override
	public void onTerminate() {
		AppInitializer.destroy();
		super.onTerminate();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Runs before instance is assigned further down, so anything reached from here that calls
		// getInstance gets a different object.
		AppInitializer.init(this);
		AppContextHolder.getInstance().setContext(this);

		File dir = new File(PathConfig.APP_DIR);
		File dirApkDownload = new File(PathConfig.APK_DOWNLOAD_DIR);// APK下载文件夹
		File dir2 = new File(PathConfig.CRASH_DIR);// crash文件夹
		File hjqs_picandvideo = new File(PathConfig.MEDIA_DIR);// 图片及音视频文件夹
		// 创建文件夹
		if (!dir.exists()) {
			// mkdirs also creates any missing parent folders.
			dir.mkdirs();
		}
		if (!dirApkDownload.exists()) {
			dirApkDownload.mkdirs();
		}
		if (!hjqs_picandvideo.exists()) {
			hjqs_picandvideo.mkdirs();
		}
		if (!dir2.exists()) {
			dir2.mkdirs();
		}

		// Assigned before initImageLoader so the loader is configured with this application as its
		// context.
		instance = this;

		initImageLoader(instance);
	}

	private void initImageLoader(Context context) {
		cacheDirectory = StorageUtils.getCacheDirectory(context);
		File reserveCacheDir = new File(
				cacheDirectory.getAbsolutePath() + "/" + "imageCache");
		// If the imageCache subfolder neither exists nor can be created, the plain cache directory
		// is used instead.
		if (!reserveCacheDir.exists() && !reserveCacheDir.mkdir())
			reserveCacheDir = StorageUtils.getCacheDirectory(context);
		
		
		
		// Defaults for every display call: a placeholder drawable while loading, caching in memory
		// and on disk, downsampling by powers of two, RGB_565 at 2 bytes per pixel instead of 4,
		// EXIF orientation honoured, and the view not cleared before loading.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_load_default) 
				.cacheInMemory(true)
				// 缓存到内存
				.cacheOnDisk(true)
				// 缓存到磁盘
				.imageScaleType(
						ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.resetViewBeforeLoading(false).build();
		// Loader threads run at NORM_PRIORITY - 2, which is 3. LIFO order loads the most recently
		// requested images first. UnlimitedDiscCache puts no size cap on the disk cache.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.diskCache(new UnlimitedDiscCache(reserveCacheDir))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(defaultOptions)
				.writeDebugLogs()
				.build();
		// Must run before any ImageLoader display call, which is why it happens in onCreate.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Null until setSavedValue is called; held per instance, not statically.
	 */
	public String getSavedValue() {
		return savedValue;
	}

	public void setSavedValue(String savedValue) {
		this.savedValue = savedValue;
	}
	
}
