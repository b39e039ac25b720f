package com.mivorio.dev623844.app667763;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;

/**
 * In-memory cache of thumbnails by asset path, one per process.
 */
public final class ThumbnailCache {

    private static ThumbnailCache instance;

    private final LruCache<String, BitmapDrawable> cache;

    private ThumbnailCache() {
        // An eighth of the heap, counted in kilobytes.
        int maxKilobytes = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, BitmapDrawable>(maxKilobytes) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return value.getBitmap().getByteCount() / 1024 + 1;
            }
        };
    }

    public static synchronized ThumbnailCache getInstance(Context context) {
        if (instance == null) {
            instance = new ThumbnailCache();
        }
        return instance;
    }

    /**
     * Returns the cached thumbnail, or starts the task that loads it and returns null.
     */
    public BitmapDrawable getDrawable(String assetPath, ThumbnailTask task) {
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable == null) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}
