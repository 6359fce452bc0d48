package com.talmevex.ui.common.appicon;

import android.graphics.Bitmap;
import android.util.LruCache;

final class BitmapLruCache extends LruCache {

	/**
	 * Instantiates a new bitmap lru cache.
	 * 
	 * @param cacheMemory
	 *            the cache memory
	 */
	BitmapLruCache(ImageCache local, int cacheMemory) {
		super(cacheMemory);
	}

	@Override
	protected final int sizeOf(Object key, Object value) {
		Bitmap bitmap = (Bitmap) value;
		// 处理上限为Kb
		return bitmap.getRowBytes() * bitmap.getHeight() >> 10;
	}

}
