/*
 * Runs after a memory miss. It looks the request up on disk; on a hit it puts the bitmap into the
 * memory cache for its level and hands it to the listener. On a miss it replaces any download
 * registered for an equal request with a new DownloadTask, under the loader's downloadLock.
 * Setting listener to null afterwards marks the request as handled for code that tests it.
 */
package se.fenteren.remotedy.cache;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.concurrent.RejectedExecutionException;

final class CacheLookupTask extends AsyncTask<ImageRequest, Void, Void> {

    public ImageRequest request;

    private ImageLoader loader;

    private CacheLookupTask(ImageLoader loader) {
        this.loader = loader;
    }

    CacheLookupTask(ImageLoader loader, byte b) {
        this(loader);
    }

    @Override
    protected final Void doInBackground(ImageRequest... requests) {
        request = requests[0];
        // The task unregisters itself as soon as it starts, so a later displayImage for an equal
        // request finds nothing to cancel and starts a new lookup.
        loader.lookupTasks.remove(request);
        // cacheKey is uri plus underscore plus cache level, the same key the memory caches use.
        Bitmap bitmap = loader.diskCache.getBitmap(request.cacheKey);
        if (bitmap != null) {
            if (request.cacheLevel != 2) {
                loader.memoryCache.putBitmap(request.cacheKey, bitmap);
            } else {
                loader.softCache.putReference(request.cacheKey, new SoftReference(bitmap));
            }
            if (request.listener != null) {
                request.listener.onImageLoaded(request.imageView, request.viewHolder, request.index, bitmap);
            }
            request.listener = null;
        } else {
            synchronized (loader.downloadLock) {
                // Only one download per equal request is kept: an older one is disconnected and
                // cancelled first.
                if (loader.downloadTasks.get(request) != null) {
                    (((DownloadTask) loader.downloadTasks.get(request))).cancelRequest();
                    loader.downloadTasks.remove(request);
                }

                DownloadTask dl = new DownloadTask(loader, (byte) 0);
                loader.downloadTasks.put(request, dl);
                try {
                    dl.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
                } catch (RejectedExecutionException e) {
                    // When the pool refuses the task, its registration is undone and the listener
                    // gets a null bitmap.
                    Log.d("BitmapLoader", "[readBitmap] Rejected exception: " + e.toString());
                    (((DownloadTask) loader.downloadTasks.get(request))).cancelRequest();
                    loader.downloadTasks.remove(request);
                    if (request.listener != null) {
                        request.listener.onImageLoaded(request.imageView, request.viewHolder, request.index, null);
                    }
                    request.listener = null;
                }
            }
        }
        return null;
    }

}
