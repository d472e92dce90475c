/*
 * Finishes start-up: it syncs the drawer toggle and initialises the player. It reconnects to the
 * last saved server when no connection is up or pending, then starts listening for connectivity
 * broadcasts. When the active network is a connected Wi-Fi network it also calls
 * MainActivity.reconnect right away. The check and connect run under MainActivity.lock, the
 * monitor DiscoveryListener and HostReachabilityTask also hold, so this check-then-connect can't
 * interleave with theirs.
 */
package se.fenteren.remotedy;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import javax.jmdns.ServiceInfo;

import se.fenteren.remotedy.player.mopidy.MopidyConnection;

final class ConnectionInitializer implements Runnable {
    private MainActivity activity;

    ConnectionInitializer(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.drawerToggle.syncState();
        this.activity.initPlayer();

        synchronized (MainActivity.lock) {
            // The reconnect needs a saved name in connectedServer; whatever findServer returns
            // goes to connectToServer as is.
            if (!MopidyConnection.getInstance().isConnected() && !MopidyConnection.getInstance().isConnecting()
                    && this.activity.connectedServer != null) {
                ServiceInfo serverInfo = MainActivity.findServer(this.activity, this.activity.connectedServer);
                this.activity.connectToServer(serverInfo);
            }
        }
        IntentFilter filter;
        filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // The broadcast is sticky, so the receiver also gets the current state at once.
        this.activity.registerReceiver(this.activity.receiver, filter);
        // "connectivity" is the system service name of ConnectivityManager; a null active network,
        // a dropped one or any non-Wi-Fi type, such as mobile data alone, skips the reconnect.
        NetworkInfo activeNetwork = ((ConnectivityManager) this.activity.getSystemService("connectivity")).getActiveNetworkInfo();
        if (activeNetwork != null
                && activeNetwork.isConnected()
                && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
            MainActivity.reconnect(this.activity);
    }
}
