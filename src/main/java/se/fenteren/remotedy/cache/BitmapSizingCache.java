/*
 * Sizes each bitmap entry in kilobytes for the LRU limit; a 640x480 ARGB_8888 bitmap of 1,228,800
 * bytes counts as 1200.
 */
package se.fenteren.remotedy.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

final class BitmapSizingCache extends LruCache {

    BitmapSizingCache(BitmapLruCache cache, int cacheSize) {
        super(cacheSize);
    }

    @Override
    protected final int sizeOf(Object o, Object o2) {
        return ((Bitmap) o2).getByteCount() / 1024;
    }

}
