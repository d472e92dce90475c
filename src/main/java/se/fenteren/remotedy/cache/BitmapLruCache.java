/*
 * Keeps decoded bitmaps in an in-memory LRU cache sized from the device memory class, beside a
 * list of every key inserted. putBitmap and clear lock on the instance, so code that synchronizes
 * on it, as CacheFlushTask does, can walk getKeys without these methods changing the list
 * meanwhile.
 */
package se.fenteren.remotedy.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.ArrayList;

import se.fenteren.remotedy.MainActivity;

/**
 * Bitmaps for cache levels other than 2; keys is emptied by clear but not trimmed on eviction.
 */
public class BitmapLruCache {

    private ArrayList keys;

    private LruCache cache;

    public BitmapLruCache() {
        // 1/8 of available memory.
        this(MainActivity.getAppContext());
    }

    private BitmapLruCache(Context context) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int maxMem = activityManager.getMemoryClass() * 1024 * 1024;
        // A memory class of 64 gives maxMem 67,108,864 and cacheSize 8,388,608.
        int cacheSize = maxMem / 8;

        cache = new BitmapSizingCache(this, cacheSize);
        keys = new ArrayList();
    }

    public final Bitmap getBitmap(final String key) {
        return (Bitmap) cache.get(key);
    }

    public final ArrayList getKeys() {
        return keys;
    }

    public final synchronized void putBitmap(final String key, final Bitmap bitmap) {
        // A key already present is neither replaced nor listed in keys a second time.
        if (getBitmap(key) == null) {
            cache.put(key, bitmap);
            keys.add(key);
        }
    }

    public final synchronized void clear() {
        cache.evictAll();
        keys.clear();
    }

}
