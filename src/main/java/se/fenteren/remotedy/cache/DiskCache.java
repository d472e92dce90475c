/*
 * Stores bitmaps on disk through DiskLruCache, one value per entry, each a PNG byte array written
 * with Java serialization. Entries are keyed by the decimal hashCode of the caller's name, so two
 * names with the same hash share one entry. DiskCacheOpenTask opens the cache; getBitmap waits on
 * lock until opening is false, and every read and write holds lock, as the open task does while it
 * runs.
 */
package se.fenteren.remotedy.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import com.jakewharton.disklrucache.DiskLruCache;

public final class DiskCache {

    /**
     * Shared with DiskCacheOpenTask: it serializes disk access and carries the notification that
     * opening has ended.
     */
    final Object lock = new Object();

    /**
     * Stays null if opening failed; reads then return null and writes do nothing.
     */
    DiskLruCache diskLruCache;

    /**
     * Cleared by the open task whether or not the open succeeded.
     */
    boolean opening = true;

    public DiskCache(File diskCacheDir) {
        // Open cache in background and block on getBitmap and putBitmap. The open has a thread
        // of its own: lookups waiting for it may hold every AsyncTask pool thread.
        new DiskCacheOpenTask(this).executeOnExecutor(command -> new Thread(command).start(), diskCacheDir);
    }

    public final Bitmap getBitmap(final String uniqueName) {
        // Example: a name whose hashCode is -42 is stored under the key "-42".
        final String key = String.valueOf(uniqueName.hashCode());
        Bitmap bitmap = null;

        synchronized (lock) {
            // Await opening of cache.
            while (opening) {
                try {
                    // An interrupt is swallowed and the loop waits again until opening is false.
                    lock.wait();
                } catch (InterruptedException e) {
                }
            }

            if (diskLruCache != null) {
                DiskLruCache.Snapshot snapShot = null;
                try {
                    snapShot = diskLruCache.get(key);
                    if (snapShot != null) {
                        final InputStream inputStream = snapShot.getInputStream(0);
                        final ObjectInputStream objectInputStream = new ObjectInputStream(inputStream);
                        // Reading one byte[] object mirrors the ObjectOutputStream write in
                        // putBitmap, so both sides must change together.
                        final byte[] bytes = (byte[]) objectInputStream.readObject();
                        if (bytes != null && bytes.length > 0) {
                            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        }
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (snapShot != null) {
                        // The snapshot is closed in every outcome, which releases its stream.
                        snapShot.close();
                    }
                }
            }
            return bitmap;
        }
    }

    public final void putBitmap(final String uniqueName, final Bitmap bitmap) {
        if (bitmap != null) {
            final String key = String.valueOf(uniqueName.hashCode());
            synchronized (lock) {
                DiskLruCache.Editor editor = null;
                DiskLruCache.Snapshot existing = null;
                try {
                    // An existing entry is never overwritten; its snapshot is opened only to test
                    // for it and is closed in finally.
                    if (diskLruCache != null && (existing = diskLruCache.get(key)) == null) {
                        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        // PNG is lossless, so quality 100 has no effect; if compress returns
                        // false, no editor is opened.
                        if (bitmap != null ? bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                                byteArrayOutputStream) : false) {
                            editor = diskLruCache.edit(key);
                            final OutputStream outputStream = editor.newOutputStream(0);
                            final ObjectOutputStream objectOutputStream = new ObjectOutputStream(
                                    outputStream);
                            objectOutputStream.writeObject(byteArrayOutputStream.toByteArray());
                            objectOutputStream.close();
                        }
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                } finally {
                    if (existing != null) {
                        existing.close();
                    }
                    if (editor != null) {
                        try {
                            // commit runs in finally whenever edit returned an editor.
                            editor.commit();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

}
