/*
 * Process-wide LRU cache of bitmaps keyed by URL, bounded by a byte budget of 1024*1024*16 =
 * 16,777,216 bytes measured per bitmap. On a miss, getBitmap starts a background download through
 * ImageDownloadExecutor and returns null at once.
 */
package com.welretra.hjqs.img;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片LRU缓存类
 */
public class ImageCache extends LruCache<String, Bitmap> {

  
    // 缓存空间大小,单位为bytes
    public final static int CACHE_SIZE = 1024 * 1024 * 16;
    public static ImageCache cache = new ImageCache(CACHE_SIZE);

    /**
     * Sets the size of the cache.
     * 
     * @param maxSize
     *            The size of the cache.
     */
    private ImageCache(int maxSize) {
        super(maxSize);
    }

    public static ImageCache getCache() {
        return cache;
    }

    @Override
    public int sizeOf(String key, Bitmap value) {
        // Counts bytes, not entries: a 100x100 ARGB_8888 bitmap has 400-byte rows, so it costs
        // 40,000.
        return value.getRowBytes() * value.getHeight();
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue,
            Bitmap newValue) {
        // Only bitmaps pushed out by the size limit are recycled; entries replaced by put or
        // removed explicitly are left intact.
        if (evicted) {
            if (oldValue != null && !oldValue.isRecycled()) {
                oldValue.recycle();
            }
        }
    }

    /**
     * 同步获取bitmap，如果缓存中没有，先启动下载线程，再返回null
     */
    public Bitmap getBitmap(String url, int limitWidth, int limitHeight) {
        Bitmap bmp = get(url);
        if (bmp == null) {
            ImageDownloadExecutor.getInstance().execute(url, limitWidth,
                    limitHeight);
        }
        return bmp;
    }
}
