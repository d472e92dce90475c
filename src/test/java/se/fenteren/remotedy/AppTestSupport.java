/*
 * Base for Robolectric tests that drive the app against a live server. Static helpers reset and
 * query the server over its HTTP JSON-RPC endpoint, fake Wi-Fi and saved players, and synthesise
 * touches. launch stores the activity controller that closeApp tears down after each test. The
 * waits idle the main looper in 20 ms steps, since posted UI work runs only when the looper is
 * idled.
 */
package se.fenteren.remotedy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import se.fenteren.remotedy.player.mopidy.MopidyConnection;
import se.fenteren.remotedy.ui.menu.DrawableItem;

/**
 * What the tests share: the local Mopidy (MOPIDY_HOST, MOPIDY_PORT), the app's start with a saved
 * player, and waiting while the main looper runs.
 */
public abstract class AppTestSupport {
    /**
     * These default to a server on this machine at port 6680 unless the environment overrides
     * them; a non-numeric MOPIDY_PORT makes class loading fail.
     */
    static final String HOST = System.getenv().getOrDefault("MOPIDY_HOST", "127.0.0.1");
    static final int PORT = Integer.parseInt(System.getenv().getOrDefault("MOPIDY_PORT", "6680"));
    static final String FIRST_SONG = "local:track:Test%20Artist/First%20Album/01.ogg";
    static final String SECOND_SONG = "local:track:Test%20Artist/First%20Album/02.ogg";
    static final String OTHER_SONG = "local:track:Other%20Artist/Second%20Album/01.ogg";

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /**
     * Calls the server over HTTP, apart from the app, and returns the result.
     */
    static Object rpc(String method, Object params) throws Exception {
        JSONObject request = new JSONObject().put("jsonrpc", "2.0").put("id", 1).put("method", method);
        if (params != null) {
            request.put("params", params);
        }
        HttpURLConnection http = (HttpURLConnection) new URL("http://" + HOST + ":" + PORT + "/mopidy/rpc").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = http.getOutputStream()) {
            // setDoOutput turns the request into a POST, and closing the stream after the write
            // sends the body.
            out.write(request.toString().getBytes("UTF-8"));
        }
        // The \A delimiter makes next() return the whole body. An HTTP error status throws from
        // getInputStream, and a reply with no result key yields null.
        try (InputStream in = http.getInputStream(); Scanner text = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(text.next()).opt("result");
        }
    }

    /**
     * Empties the server's queue, then queues the given tracks to play in order, once.
     */
    static void queue(String... uris) throws Exception {
        // Stop, clear and both mode resets run before the add, so leftovers from an earlier test
        // cannot change the order.
        rpc("core.playback.stop", null);
        rpc("core.tracklist.clear", null);
        rpc("core.tracklist.set_repeat", new JSONArray().put(false));
        rpc("core.tracklist.set_random", new JSONArray().put(false));
        rpc("core.tracklist.add", new JSONObject().put("uris", new JSONArray(uris)));
    }

    /**
     * The uri of the track that the server has current.
     */
    static String current() throws Exception {
        // The cast and getString fail when the server has no current track.
        return ((JSONObject) rpc("core.playback.get_current_track", null)).getString("uri");
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void wifi(boolean connected) {
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Saves one player the way the app does and remembers it as the last one connected.
     */
    static void savePlayer(String name, String host, int port) throws Exception {
        JSONObject player = new JSONObject().put("name", name).put("host", host).put("port", port);
        // commit, unlike apply, writes before returning, so a launch right after reads these
        // values. The flag is stored as the string "true".
        context().getSharedPreferences("se.fenteren.remotedy", 0).edit()
                .putString("jsonServers", new JSONArray().put(player).toString())
                .putString("connectedServerHostName", host)
                .putString("notFirstAppStart", "true").commit();
    }

    /**
     * Starts the app from its launch intent on Wi-Fi.
     */
    MainActivity launch() {
        wifi(true);
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    /**
     * Starts the app with the local Mopidy saved and waits until it is connected.
     */
    MainActivity launchConnected() throws Exception {
        savePlayer("Mopidy", HOST, PORT);
        launch();
        // Fails the test after 20 s if no connection is made, then idles half a second so
        // post-connect UI work can settle.
        waitFor("connected", () -> MopidyConnection.getInstance().isConnected());
        idle(500);
        return activity;
    }

    /**
     * Taps the drawer row with the title.
     */
    void drawer(String title) throws Exception {
        ListView drawer = (ListView) activity.findViewById(R.id.drawer_list);
        // Every matching row is clicked, not just the first; rows of other types are skipped.
        for (int i = 0; i < drawer.getCount(); i++) {
            Object item = drawer.getItemAtPosition(i);
            if (item instanceof DrawableItem && title.equals(((DrawableItem) item).getTitle())) {
                // getChildAt takes a visible index, so this assumes the drawer is not scrolled;
                // the position doubles as the id.
                drawer.performItemClick(drawer.getChildAt(i), i, i);
            }
        }
        idle(100);
    }

    /**
     * The text view under root that shows the text, or null.
     */
    static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // Depth-first in child order, so the first match wins; a view that is not a group ends the
        // loop at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Touches the list at the row, as a finger does (down, move or up).
     */
    static void touch(ListView list, int action, int row) {
        // The row must be on screen, because the child is found by its offset from the first
        // visible position, or child is null.
        View child = list.getChildAt(row - list.getFirstVisiblePosition());
        long now = SystemClock.uptimeMillis();
        // The point is 20 px in from the left at the row's vertical middle; for example, top 100
        // and height 48 give y 124.
        MotionEvent event = MotionEvent.obtain(now, now, action, 20, child.getTop() + child.getHeight() / 2f, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Puts a finger down on the row and keeps it there past the long-press time.
     */
    static void longPress(ListView list, int row) {
        touch(list, MotionEvent.ACTION_DOWN, row);
        // Advances the looper clock 200 ms past the long-press timeout, so the pending long-click
        // fires without an up event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
    }

    static void idle(long millis) throws InterruptedException {
        // Uses real time, not looper time: each pass idles and sleeps 20 ms until the wall clock
        // passes the end. It then idles once more so tasks posted during the last sleep also run.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for 20 seconds at most.
     */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // One last check after the deadline, so a condition that became true during the final
        // sleep still passes.
        assertTrue("timed out waiting for: " + what, condition.call());
    }

    @After
    public void closeApp() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // The connection is a shared singleton, so it is disconnected and its listeners cleared,
        // keeping one test's callbacks out of the next.
        MopidyConnection.getInstance().disconnect();
        MopidyConnection.getInstance().clearListeners();
        idle(200);
    }
}
