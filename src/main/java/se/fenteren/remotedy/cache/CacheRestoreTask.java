/*
 * Writes the in-memory bitmap for one request back to the disk cache, reading from the bitmap
 * cache unless the cache level is 2, which uses the soft cache. It unregisters itself on start and
 * does nothing when the listener is already null, as it is after cancelAll.
 */
package se.fenteren.remotedy.cache;

import android.graphics.Bitmap;
import android.os.AsyncTask;

final class CacheRestoreTask extends AsyncTask<ImageRequest, Void, Void> {

    public ImageRequest request;

    private ImageLoader loader;

    CacheRestoreTask(ImageLoader loader) {
        this.loader = loader;
    }

    @Override
    protected final Void doInBackground(ImageRequest... requests) {
        request = requests[0];
        loader.restoreTasks.remove(request);
        if (request.listener != null) {
            if (request.cacheLevel != 2) {
                if (loader.memoryCache.getBitmap(request.cacheKey) != null) {
                    loader.diskCache.putBitmap(request.cacheKey, loader.memoryCache.getBitmap(request.cacheKey));
                }
            } else {
                if (loader.softCache.getReference(request.cacheKey) != null) {
                    // get() may return null here; DiskCache.putBitmap then writes nothing.
                    loader.diskCache.putBitmap(request.cacheKey, (Bitmap) loader.softCache.getReference(request.cacheKey).get());
                }
            }

            request.listener = null;
        }

        return null;
    }

}
