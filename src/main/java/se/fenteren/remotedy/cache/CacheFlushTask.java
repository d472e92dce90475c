/*
 * Copies every bitmap still held in memory to the disk cache, then empties the memory caches and
 * cancels the loader's pending work. The bitmap cache is walked first and then the soft cache,
 * each inside a block synchronized on that cache. A key already on disk is skipped. A
 * ConcurrentModificationException only ends that cache's walk, and the cache is still cleared.
 */
package se.fenteren.remotedy.cache;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.util.ConcurrentModificationException;
import java.util.Iterator;

final class CacheFlushTask extends AsyncTask {

    private ImageLoader loader;

    private BitmapLruCache memoryCache;

    private SoftReferenceCache softCache;

    private DiskCache diskCache;

    private boolean running = false;

    public CacheFlushTask(ImageLoader loader, DiskCache disk, BitmapLruCache memory, SoftReferenceCache soft) {
        this.loader = loader;
        this.diskCache = disk;
        this.memoryCache = memory;
        this.softCache = soft;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        running = true;

        synchronized (memoryCache) {
            try {
                Iterator it = memoryCache.getKeys().iterator();
                // Keys evicted by the LRU stay listed, so getBitmap can return null here;
                // DiskCache.putBitmap does nothing for a null bitmap.
                while (it.hasNext() && running) {
                    String key = (String) it.next();
                    if (diskCache.getBitmap(key) == null) {
                        diskCache.putBitmap(key, memoryCache.getBitmap(key));
                    }
                }
            } catch (ConcurrentModificationException e) {
            }
            if (memoryCache != null) {
                memoryCache.clear();
            }
        }

        synchronized (softCache) {
            try {
                Iterator it = softCache.getKeys().iterator();
                while (it.hasNext() && running) {
                    String key = (String) it.next();
                    if (diskCache.getBitmap(key) == null && softCache.getReference(key) != null) {
                        diskCache.putBitmap(key, (Bitmap) (softCache.getReference(key)).get());
                    }
                }
            } catch (ConcurrentModificationException e) {
            }
            if (softCache != null) {
                softCache.clear();
            }
        }

        // cancelAll also clears both memory caches again.
        loader.cancelAll();
        return null;
    }

}
