package se.fenteren.remotedy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import se.fenteren.remotedy.player.mopidy.MopidyConnection;

/**
 * The app's start on this machine (not a test): launches MainActivity as a device would, with one
 * saved player at MOPIDY_HOST:MOPIDY_PORT and Wi-Fi connected, lets it connect and show what the
 * server plays, and writes a picture of the window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        String host = System.getenv().getOrDefault("MOPIDY_HOST", "127.0.0.1");
        int port = Integer.parseInt(System.getenv().getOrDefault("MOPIDY_PORT", "6680"));
        Context context = RuntimeEnvironment.getApplication();
        // One entry in the jsonServers format: name, host and port.
        JSONObject player = new JSONObject().put("name", "Mopidy").put("host", host).put("port", port);
        context.getSharedPreferences("se.fenteren.remotedy", 0).edit()
                .putString("jsonServers", new JSONArray().put(player).toString())
                .putString("connectedServerHostName", host)
                .putString("notFirstAppStart", "true").commit();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected Wi-Fi with subtype 0 and marked available.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.title_view);
        // At most 300 rounds of 100 ms, about 30 seconds; the sleep gives network threads time,
        // and idle then runs what they posted to the main thread.
        for (int i = 0; i < 300 && !(MopidyConnection.getInstance().isConnected() && title.getText().length() > 0); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Two more seconds of the same, so work posted after the title appears still reaches the
        // picture.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View window = activity.getWindow().getDecorView();
        // Sized from the laid-out window; native graphics mode makes draw fill real pixels.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        File file = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Printed whether or not the wait above succeeded, so the output tells a timeout from a
        // connection.
        System.out.println("connected: " + MopidyConnection.getInstance().isConnected() + ", playing: " + title.getText());
        System.out.println("window picture: " + file);
    }
}
