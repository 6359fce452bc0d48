package com.talmevex.ui.common.appicon;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片缓存类，可以缓存应用的图标
 */
public class ImageCache {
	/** The m instance. */
	private volatile static ImageCache instance;
	/**
	 * 图片缓存
	 */
	private static LruCache cache;

	/**
	 * 创建单例设计模式
	 * 
	 * @return the instance
	 */
	public static ImageCache getInstance() {
		// Double-checked locking. volatile makes the fully constructed instance visible to other
		// threads.
		if (instance == null) {
			synchronized (ImageCache.class) {
				if (instance == null) {
					instance = new ImageCache();
				}

			}
		}
		return instance;
	}

	/**
	 * Instantiates a new image cache.
	 */
	private ImageCache() {
		// Heap limit in KiB, matching sizeOf. A 64 MiB heap gives 65536 KiB, so the cache holds
		// 8192 KiB.
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() >> 10);
		// 选取1/8为缓存大小
		int cacheMemory = maxMemory / 8;
		cache = new BitmapLruCache(this, cacheMemory);
	}

	/**
	 * Put bitmap.
	 * 
	 * @param key
	 *            the key
	 * @param value
	 *            the value
	 */
	public static void putBitmap(String key, Bitmap value) {
		// cache is created only by the constructor, so getInstance must run before these static
		// methods. An existing key keeps its first bitmap.
		if (cache.get(key) == null) {
			cache.put(key, value);
		}
	}

	/**
	 * Gets the bitmap.
	 * 
	 * @param key
	 *            the key
	 * @return the bitmap
	 */
	public static Bitmap getBitmap(String key) {
		return (Bitmap) cache.get(key);
	}
}
