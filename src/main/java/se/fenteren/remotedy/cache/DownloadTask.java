/*
 * Downloads the image for one request, decodes it, stores it in the bitmap or soft cache by cache
 * level and passes it to the listener. The uri prefix picks the source: spotify: first resolves a
 * thumbnail URL through the oEmbed endpoint, soundcloud: rewrites the given imageUrl to a larger
 * size, and local: prefixes /images/ paths with the current server's address. Failures go to
 * retry, which sleeps, counts and calls fetchBitmap again on the same thread, so retries nest as
 * recursion. cancelRequest lets the loader drop the connection and cancel the task.
 */
package se.fenteren.remotedy.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.lang.ref.SoftReference;

import org.json.JSONException;
import org.json.JSONObject;

import com.github.kevinsawicki.http.HttpRequest;

import se.fenteren.remotedy.MainActivity;

final class DownloadTask extends AsyncTask<ImageRequest, Void, Void> {

    public ImageRequest request;

    private ImageLoader loader;

    /**
     * A request that fails every time makes 5 fetches and sleeps 5 times for 1000 ms, about 5
     * seconds, before the listener gets null.
     */
    private int maxRetries = 5;

    private int retryCount = 0;

    private int retryDelay = 1000;

    /**
     * Kept so cancelRequest can disconnect the request in progress from another thread.
     */
    private HttpRequest connection = null;

    private DownloadTask(ImageLoader loader) {
        this.loader = loader;
    }

    DownloadTask(ImageLoader loader, byte b) {
        this(loader);
    }

    @Override
    protected final Void doInBackground(ImageRequest... requests) {
        request = requests[0];
        fetchBitmap();
        return null;
    }

    private void fetchBitmap() {
        try {
            byte[] response = null;
            if (request.uri.startsWith("spotify:")) {
                // Every request made here uses 2000 ms connect and read timeouts.
                connection = HttpRequest.get("https://embed.spotify.com/oembed/?url=" + request.uri).connectTimeout(2000).readTimeout(2000);
                String jsonString = connection.body("utf-8");
                connection.disconnect();
                try {
                    JSONObject json = new JSONObject(jsonString);
                    String imageUri = json.getString("thumbnail_url");
                    if (imageUri != null) {
                        // The size replaces /cover/ in the thumbnail path: level 0 asks for 120,
                        // level 1 for 320 and any other level for 640.
                        String size = "/640/";
                        if (request.cacheLevel == 0) {
                            size = "/120/";
                        } else if (request.cacheLevel == 1) {
                            size = "/320/";
                        }
                        imageUri = imageUri.replace("/cover/", size);
                        // The resolved URL is stored in request.imageUrl, which the failure branch
                        // below tests to choose between retry and giving up.
                        request.imageUrl = imageUri;
                        connection = HttpRequest.get(imageUri).connectTimeout(2000).readTimeout(2000);
                        response = connection.bytes();
                        connection.disconnect();
                    }
                } catch (JSONException e) {
                }
            } else if (request.uri.startsWith("soundcloud:")) {
                String imageUri = request.imageUrl;
                if (imageUri != null) {
                    // Only a -large suffix is rewritten: level 2 gets t500x500, level 1 t300x300,
                    // and level 0 keeps the URL as given.
                    if (request.cacheLevel == 2) { // t500x500
                        imageUri = imageUri.replace("-large", "-t500x500");
                    } else if (request.cacheLevel == 1) { // t300x300
                        imageUri = imageUri.replace("-large", "-t300x300");
                    }
                    connection = HttpRequest.get(imageUri).connectTimeout(2000).readTimeout(2000);
                    response = connection.bytes();
                    connection.disconnect();
                }
            } else if (request.uri.startsWith("local:")) {
                if (request.imageUrl != null) {
                    String imageUri = request.imageUrl;
                    if (request.imageUrl.startsWith("/images/")) {
                        // Built from the current server's first host address and its port,
                        // followed by the given path.
                        imageUri = "http://" + MainActivity.getInstance().getCurrentServer().getHostAddresses()[0] +
                                ":" + MainActivity.getInstance().getCurrentServer().getPort() + request.imageUrl;
                    }
                    connection = HttpRequest.get(imageUri).connectTimeout(2000).readTimeout(2000);
                    response = connection.bytes();
                    connection.disconnect();
                }
            }
            if (response != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(response, 0, response.length);
                if (bitmap != null) {
                    // Same uri plus underscore plus level key that ImageLoader looks up, so a
                    // later displayImage finds this bitmap in memory.
                    String cacheKey = request.uri + "_" + request.cacheLevel;
                    // Cache bitmap in memory cache
                    if (request.cacheLevel != 2) {
                        loader.memoryCache.putBitmap(cacheKey, bitmap);
                    } else {
                        loader.softCache.putReference(cacheKey, new SoftReference(bitmap));
                    }

                    if (request.listener != null) {
                        request.listener.onImageLoaded(request.imageView, request.viewHolder, request.index, bitmap);
                    }
                    // Once unregistered, a later lookup for an equal request has no download to
                    // cancel.
                    loader.downloadTasks.remove(request);
                    request.listener = null;
                } else {
                    retry();
                }
            } else {
                // With no image URL there is nothing to retry, so the listener gets null at once.
                if (request.imageUrl == null) {
                    request.listener.onImageLoaded(request.imageView, request.viewHolder, request.index, null);
                    loader.downloadTasks.remove(request);
                    request.listener = null;
                } else {
                    retry();
                }
            }
        } catch (HttpRequest.HttpRequestException e) {
            retry();
        } catch (OutOfMemoryError e) {
            // Running out of memory is not retried; the listener gets a null bitmap.
            System.gc();
            if (request.listener != null) {
                request.listener.onImageLoaded(request.imageView, request.viewHolder, request.index, null);
            }
            loader.downloadTasks.remove(request);
            request.listener = null;
        } catch (Exception e) {
            retry();
        }
    }

    private void retry() {
        // A null listener or a cancelled task ends the chain, which is how cancelAll and
        // cancelRequest stop pending retries.
        if (request.listener != null && !isCancelled()) {
            try {
                Thread.sleep(retryDelay);
            } catch (InterruptedException e) {
            }
            retryCount++;
            if (retryCount < maxRetries) {
                fetchBitmap();
            } else {
                request.listener.onImageLoaded(request.imageView, request.viewHolder, request.index, null);
                loader.downloadTasks.remove(request);
                request.listener = null;
            }
        }
    }

    public final void cancelRequest() {
        if (connection != null) {
            connection.disconnect();
        }
        // Disconnecting ends a transfer in progress; cancel(true) also interrupts the worker
        // thread, cutting short a retry sleep.
        cancel(true);
    }

}
