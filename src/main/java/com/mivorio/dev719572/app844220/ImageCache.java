package com.mivorio.dev719572.app844220;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app-wide memory cache of decoded photos, keyed by asset path. It holds up to an eighth of
 * the heap; the least recently used photos are dropped first.
 */
public final class ImageCache {

    private static ImageCache instance;

    private final LruCache<String, BitmapDrawable> memoryCache;

    private ImageCache() {
        // Sizes are counted in kilobytes.
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, BitmapDrawable>(maxSize) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return Math.max(1, value.getBitmap().getByteCount() / 1024);
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * Returns the cached photo, or starts the task that loads it and returns null.
     */
    public BitmapDrawable loadBitmap(String path, ImageLoadTask task) {
        BitmapDrawable drawable = memoryCache.get(path);
        if (drawable == null) {
            task.execute();
        }
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        memoryCache.put(path, drawable);
    }
}
