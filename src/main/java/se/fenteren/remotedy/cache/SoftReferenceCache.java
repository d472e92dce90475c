package se.fenteren.remotedy.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

import se.fenteren.remotedy.MainActivity;

/**
 * Soft-referenced bitmaps for cache level 2. A reference can outlive its bitmap, so check both
 * getReference and get(). keys is emptied by clear but not trimmed on eviction.
 */
public final class SoftReferenceCache {

    private ArrayList keys;

    private LruCache cache;

    public SoftReferenceCache() {
        // 1/8 of available memory.
        this(MainActivity.getAppContext());
    }

    private SoftReferenceCache(Context context) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Used only as an entry count here, since SoftReferenceLruCache counts each entry as 1.
        int maxMem = activityManager.getMemoryClass() * 1024 * 1024;
        int cacheSize = maxMem / 8;

        cache = new SoftReferenceLruCache(this, cacheSize);
        keys = new ArrayList();
    }

    public final SoftReference getReference(final String key) {
        return (SoftReference) cache.get(key);
    }

    public final ArrayList getKeys() {
        return keys;
    }

    public final void putReference(final String key, final SoftReference reference) {
        if (getReference(key) == null) {
            cache.put(key, reference);
            keys.add(key);
        }
    }

    public final void clear() {
        cache.evictAll();
        keys.clear();
    }

}
