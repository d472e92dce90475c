package se.fenteren.remotedy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.GravityCompat;

/**
 * Restores the saved page, the server list, the search backend and the last connected host from
 * app preferences.
 */
final class PreferencesLoader implements Runnable {
    final MainActivity activity;

    PreferencesLoader(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The preferences are private to this app.
        SharedPreferences preferences = this.activity.getSharedPreferences("se.fenteren.remotedy", Context.MODE_PRIVATE);
        if(preferences != null) {
            if(this.activity.pager != null) {
                // Falls back to the first page when no index was saved.
                this.activity.pager.setCurrentItem(preferences.getInt("currentFragmentIndex", 0));
            }

            String notFirstAppStart = preferences.getString("notFirstAppStart", null);
            // Only a missing value counts as a first start; the setup help writes the key.
            if(notFirstAppStart == null) {
                // first start: open the drawer and show the setup help
                if(this.activity.pager != null) {
                    this.activity.pager.setCurrentItem(2);
                }
                this.activity.drawerLayout.openDrawer(GravityCompat.START);
                // Posted so that the setup help shows after this run has finished on the main
                // looper.
                new Handler(Looper.getMainLooper()).post(new DelayedInitTask(this));
            }

            String jsonServers = preferences.getString("jsonServers", null);
            // Called even when no servers were saved, in which case it gets null.
            MainActivity.loadServers(this.activity, jsonServers);
            this.activity.lastSearch = preferences.getString("defaultsearchbackend", null);
            this.activity.connectedServer = preferences.getString("connectedServerHostName", null);
        }
    }
}
