/*
 * Opens the DiskLruCache for a DiskCache in the background, creating the directory first, then
 * clears opening and wakes every getBitmap waiting on the cache's lock.
 */
package se.fenteren.remotedy.cache;

import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;

final class DiskCacheOpenTask extends AsyncTask<File, Void, Void> {

    private DiskCache cache;

    DiskCacheOpenTask(DiskCache cache) {
        this.cache = cache;
    }

    @Override
    protected final Void doInBackground(File... files) {
        synchronized (cache.lock) {
            File cacheDir = files[0];
            try {
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                // App version 1, one value per entry, and a limit of 52,428,800 bytes; an
                // IOException leaves diskLruCache null.
                cache.diskLruCache = com.jakewharton.disklrucache.DiskLruCache.open(cacheDir, 1, 1, 1024 * 1024 * 50);
            } catch (IOException e) {
            }
            cache.opening = false;
            cache.lock.notifyAll();
        }
        return null;
    }

}
