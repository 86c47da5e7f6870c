/*
 * Keeps image bytes keyed by string in one shared LRU cache whose limit is counted in bytes,
 * because sizeOf returns each array's length. Once the total would pass 8,388,608 bytes, the least
 * recently used entries are evicted first.
 */
package com.welretra.hjqs.util;

import android.util.LruCache;

/**
 * 
 * @ClassName: ImageCache
 * @Description: 图片缓存数据
 * 
 */
public class ImageCache extends LruCache<String, byte[]> {
	public final static int CACHE_SIZE = 8 * 1024 * 1024;
	public static ImageCache cache = new ImageCache(CACHE_SIZE);

	private ImageCache(int maxSize) {
		super(maxSize);
	}

	public static ImageCache getCache() {
		return cache;
	}

	public static String toStatics() {
		return "this.size()=" + cache.size() + ",maxSize=" + cache.maxSize()
				+ ",putCount=" + cache.putCount() + ",createCount="
				+ cache.createCount() + ",evictionCount=" + cache.evictionCount()
				+ ",hitCount=" + cache.hitCount() + ",missCount=" + cache.missCount();
	}

	@Override
	protected int sizeOf(String key, byte[] value) {
		// LruCache itself rejects null keys and values on put, so value is never null here.
		int size = value.length;
		return size;
	}
}
