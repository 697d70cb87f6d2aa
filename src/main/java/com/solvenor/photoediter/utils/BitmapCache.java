package com.solvenor.photoediter.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Decoded filter textures by drawable id, shared by every filter; the least recently used go first once the
 * cache passes an eighth of the heap.
 */
public class BitmapCache {

    private static BitmapCache instance;

    private final LruCache<Integer, Bitmap> cache =
            new LruCache<Integer, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(Integer key, Bitmap bitmap) {
                    return bitmap.getByteCount() / 1024;
                }
            };

    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    public Bitmap get(int resId) {
        return cache.get(resId);
    }

    /**
     * A null bitmap (a failed decode) is not kept.
     */
    public void put(int resId, Bitmap bitmap) {
        if (bitmap != null) {
            cache.put(resId, bitmap);
        }
    }
}
