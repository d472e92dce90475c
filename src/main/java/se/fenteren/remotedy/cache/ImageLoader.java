/*
 * Loads cover images into views: displayImage answers from memory when it can, otherwise starts a
 * CacheLookupTask that tries disk and then a DownloadTask. Cache level 2 uses the soft-reference
 * cache and other levels the LRU bitmap cache, both keyed by uri plus underscore plus level.
 * Pending tasks sit in tables keyed by request, so a new request can cancel an equal older one.
 * cancelAll cancels every tracked task and empties both memory caches. setDiskCache must run
 * before lookups or flushes, which read diskCache.
 */
package se.fenteren.remotedy.cache;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.concurrent.RejectedExecutionException;

public final class ImageLoader {

    private static ImageLoader instance;

    /**
     * Guards downloadTasks while CacheLookupTask replaces or starts a download.
     */
    final Object downloadLock = new Object();

    private final Object lookupLock = new Object();

    BitmapLruCache memoryCache;

    DiskCache diskCache;

    SoftReferenceCache softCache;

    /**
     * Each table maps an ImageRequest to its task; lookup tasks remove themselves when they start,
     * download tasks when they finish.
     */
    Hashtable downloadTasks = new Hashtable();

    Hashtable lookupTasks = new Hashtable();

    Hashtable restoreTasks = new Hashtable();

    public ImageLoader() {
        memoryCache = new BitmapLruCache();
        softCache = new SoftReferenceCache();
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }

        return instance;
    }

    public final Bitmap getBitmap(final String key) {
        return memoryCache.getBitmap(key);
    }

    public final void setDiskCache(File cacheDir) {
        diskCache = new DiskCache(cacheDir);
    }

    public final void displayImage(final String uri, final String coverUri, ImageView imageView, ViewHolder viewHolder, int cacheLevel, int imageType, int adapterIndex, ImageLoadListener handler) {
        // Any other uri scheme gets a null bitmap at once, without a request.
        if (uri.startsWith("spotify:") || uri.startsWith("soundcloud:") || uri.startsWith("local:")) {
            Bitmap memCachedBitmap = null;
            // Example: uri spotify:album:x at level 1 gives spotify:album:x_1, the key
            // DownloadTask writes.
            final String cacheKey = uri + "_" + cacheLevel;

            if (cacheLevel != 2) {
                if (memoryCache.getBitmap(cacheKey) != null) {
                    memCachedBitmap = memoryCache.getBitmap(cacheKey);
                }
            } else if (cacheLevel == 2) {
                if (softCache.getReference(cacheKey) != null) {
                    // The reference can outlive its bitmap, leaving memCachedBitmap null so the
                    // request falls through to a lookup.
                    memCachedBitmap = (Bitmap) (softCache.getReference(cacheKey)).get();
                }
            }

            // A memory hit with a null imageView is not delivered here but still starts a lookup.
            if (memCachedBitmap != null && imageView != null) {
                handler.onImageLoaded(imageView, viewHolder, adapterIndex, memCachedBitmap);
            } else {
                ImageRequest request = new ImageRequest(cacheKey, uri, coverUri, imageView, viewHolder, cacheLevel, imageType, adapterIndex, handler);
                synchronized (lookupLock) {
                    // An equal pending lookup is cancelled and replaced, so only the newest
                    // request for it runs.
                    if (lookupTasks.get(request) != null) {
                        (((CacheLookupTask) lookupTasks.get(request))).cancel(true);
                        lookupTasks.remove(request);
                    }

                    CacheLookupTask dl = new CacheLookupTask(this, (byte) 0);
                    lookupTasks.put(request, dl);
                    try {
                        dl.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
                    } catch (RejectedExecutionException e) {
                        (((CacheLookupTask) lookupTasks.get(request))).cancel(true);
                        lookupTasks.remove(request);
                        if (request.listener != null) {
                            // A refused task gives the listener a null bitmap instead of waiting.
                            request.listener.onImageLoaded(request.imageView, request.viewHolder, request.index, null);
                        }
                    }
                }
            }
        } else {
            handler.onImageLoaded(imageView, viewHolder, adapterIndex, null);
        }
    }

    public final synchronized void cancelAll() {
        Enumeration enumeration;
        enumeration = downloadTasks.elements();
        if (downloadTasks != null) {
            while (enumeration.hasMoreElements()) {
                DownloadTask task = (DownloadTask) enumeration.nextElement();
                if (task != null) {
                    if (task.request != null) {
                        // Nulling the listener first stops callbacks and retries even if the task
                        // keeps running.
                        task.request.listener = null;
                    }
                    task.cancelRequest();
                    // Removing while enumerating works because Hashtable enumerations are not
                    // fail-fast.
                    downloadTasks.values().remove(task);
                }
            }
        }
        enumeration = lookupTasks.elements();
        if (lookupTasks != null) {
            while (enumeration.hasMoreElements()) {
                CacheLookupTask task = (CacheLookupTask) enumeration.nextElement();
                if (task != null) {
                    if (task.request != null) {
                        task.request.listener = null;
                    }
                    task.cancel(true);
                    lookupTasks.values().remove(task);
                }
            }
        }
        enumeration = restoreTasks.elements();
        if (restoreTasks != null) {
            while (enumeration.hasMoreElements()) {
                CacheRestoreTask task = (CacheRestoreTask) enumeration.nextElement();
                if (task != null) {
                    if (task.request != null) {
                        task.request.listener = null;
                    }
                    task.cancel(true);
                    restoreTasks.values().remove(task);
                }
            }
        }
        clearMemory();
    }

    public final void flushToDisk() {
        CacheFlushTask task = new CacheFlushTask(this, diskCache, memoryCache, softCache);
        // The flush runs on the shared pool and ends by calling cancelAll.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Evicts the entries of both caches and empties their keys lists.
     */
    public final void clearMemory() {
        if (memoryCache != null) {
            memoryCache.clear();
        }
        if (softCache != null) {
            softCache.clear();
        }
    }

}
