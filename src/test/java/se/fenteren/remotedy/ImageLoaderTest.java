/*
 * Tests ImageLoader's cover art path against a local HttpServer. serveCover builds a small red PNG
 * in memory and serves it beside a 404 route, counting the hits on each. show asks the loader to
 * put a track's art into the activity's artwork view. One test loads a cover, stops the activity
 * so the cover lands in the cache directory, then resumes and loads again with still only one
 * download. The other points at the 404 and expects the default art after a fixed number of tries.
 * Native graphics mode gives the decoded bitmap real pixels to compare.
 */
package se.fenteren.remotedy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import se.fenteren.remotedy.cache.ImageLoader;

/**
 * Cover art as the playback bar asks for it: downloaded over HTTP from this machine, kept on disk
 * when the app stops, and the fallback art when the download keeps failing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest extends AppTestSupport {
    HttpServer http;
    /**
     * Atomic because the server's handlers run on its own threads while the test thread reads the
     * counts.
     */
    AtomicInteger covers = new AtomicInteger();
    AtomicInteger failures = new AtomicInteger();

    /**
     * Serves a red 4x3 PNG at /cover.png and a 404 at /missing.png, counting the requests.
     */
    @Before
    public void serveCover() throws Exception {
        BufferedImage image = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
        // Twelve values for the 4x3 pixels, written with a row stride of 4, so every pixel is red.
        image.setRGB(0, 0, 4, 3, new int[] {0xff0000, 0xff0000, 0xff0000, 0xff0000, 0xff0000, 0xff0000, 0xff0000, 0xff0000, 0xff0000, 0xff0000, 0xff0000, 0xff0000}, 0, 4);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // Port 0 lets the system choose a free port; show reads the real one back from getAddress.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/cover.png", exchange -> {
            covers.incrementAndGet();
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        http.createContext("/missing.png", exchange -> {
            failures.incrementAndGet();
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        http.start();
        // nothing playing, so the app itself loads no art into the playback bar
        rpc("core.playback.stop", null);
        rpc("core.tracklist.clear", null);
    }

    @After
    public void stopServing() {
        http.stop(0);
    }

    @Test
    public void aCoverIsDownloadedKeptOnDiskAndServedFromThere() throws Exception {
        launchConnected();
        // A nanoTime suffix gives a fresh track id on each run, so a file left in the cache by an
        // earlier run cannot satisfy the waits.
        String track = "local:track:cover" + System.nanoTime();
        show(track, "/cover.png");
        waitFor("the cover in the playback bar", () -> cover() != null);
        // (3, 2) is the bottom-right pixel, so the whole 4x3 image was decoded.
        assertEquals(Color.RED, cover().getPixel(3, 2));

        controller.pause().stop();
        // The expected file name is the hash of the track id with "_2" appended, followed by ".0".
        File entry = new File(context().getCacheDir(), (track + "_2").hashCode() + ".0");
        waitFor("the cover on disk", entry::exists);
        controller.start().resume();
        // Clearing the view first means the next wait can pass only once the second load sets a
        // drawable.
        activity.artwork.setImageDrawable(null);
        show(track, "/cover.png");
        waitFor("the cover from disk", () -> cover() != null);
        assertEquals(3, cover().getHeight());
        // A single hit in total shows that the second load came from disk.
        assertEquals("downloads", 1, covers.get());
    }

    @Test
    public void aFailingCoverEndsInTheFallbackAfterTheRetries() throws Exception {
        launchConnected();
        activity.artwork.setImageDrawable(null);
        show("local:track:missing" + System.nanoTime(), "/missing.png");
        waitFor("the fallback art", () -> activity.artwork.getDrawable() != null);
        assertEquals(R.drawable.ic_default_art, shadowOf(activity.artwork.getDrawable()).getCreatedFromResId());
        assertTrue("tries: " + failures.get(), failures.get() == 5);
    }

    /**
     * Asks for a track's cover at a path of the test's server, as the playback bar does.
     */
    void show(String track, String path) {
        String url = "http://127.0.0.1:" + http.getAddress().getPort() + path;
        // Goes through the singleton loader with the activity's artwork view as the target, so
        // cover() sees the result.
        ImageLoader.getInstance().displayImage(track, url, activity.artwork, null, 2, 0, 0, activity);
    }

    Bitmap cover() {
        return activity.artwork.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) activity.artwork.getDrawable()).getBitmap() : null;
    }
}
