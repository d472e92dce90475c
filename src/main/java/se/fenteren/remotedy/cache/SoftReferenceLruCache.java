/*
 * LRU map for soft references; without a sizeOf override each entry counts as one.
 */
package se.fenteren.remotedy.cache;

import android.util.LruCache;

final class SoftReferenceLruCache extends LruCache {

    SoftReferenceLruCache(SoftReferenceCache cache, int cacheSize) {
        super(cacheSize);
    }

}
