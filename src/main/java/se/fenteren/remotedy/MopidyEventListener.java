/*
 * Receives callbacks from the Mopidy connection and applies them to MainActivity: playback state,
 * track changes, volume, mute, version and URI scheme answers, and connection events. Volume, mute
 * and control changes are posted to the main looper, and the other calls go straight to activity
 * helpers. On connected it records the server and requests the version. setVersion then
 * disconnects servers below 1.0 or asks for URI schemes, which setResults later consults. Both
 * requestFailed and disconnected end in MainActivity.onConnectionLost.
 */
package se.fenteren.remotedy;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import se.fenteren.remotedy.player.mopidy.MopidyConnection;
import se.fenteren.remotedy.player.model.TlTrack;
import se.fenteren.remotedy.player.model.Track;
import se.fenteren.remotedy.ui.fragment.callback.ResultCallback;

final class MopidyEventListener extends ResultCallback {
    /**
     * Package-visible so the posted runnables ControlsEnabler, ProgressUpdater and
     * ToggleIconSetter can reach the activity.
     */
    final MainActivity activity;

    private MopidyEventListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; it only selects this constructor over the private one.
     */
    MopidyEventListener(MainActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void setPlaybackState(int state) {
        // Only state 0 counts as playing; any other value, such as 1 or 2, shows the paused state.
        if(state == 0) {
            this.activity.setPlayingState(true);
            return;
        }

        this.activity.setPlayingState(false);
    }

    /**
     * A null version counts as too old; for example "0.19.5" disconnects, while "1.1.2" goes on to
     * ask for URI schemes.
     */
    @Override
    public final void setVersion(String version) {
        // servers older than 1.0 are not supported
        if ((version == null) || (version.startsWith("0."))) {
            // The disconnect runs under MainActivity.lock, the monitor the connect paths hold,
            // before the upgrade status is shown.
            synchronized (MainActivity.lock) {
                MopidyConnection.getInstance().disconnect();
            }
            MainActivity.showStatus(this.activity, R.drawable.ic_upgrade, "Upgrade Mopidy\nto version 1.0\nor later", null,
                    "Mopidy server version older\nthan 1.0 is no longer\nsupported. Upgrade Mopidy to 1.0\nor later, or select another player.",
                    "PLAYER\nSETTINGS", "PLAYERS");
        } else {
            synchronized (MainActivity.lock) {
                MopidyConnection.getInstance().sendRequestWithParams("core.get_uri_schemes", null);
            }
        }
        return ;
    }

    /**
     * Makes the selected server the connected one, shows the pager and saves the host.
     */
    @Override
    public final void connected(String host, int port) {
        // The order is: reset the connection state, make the selected server current and its name
        // the saved one, show the pager, then store and persist the host.
        MainActivity.resetConnection(this.activity);
        this.activity.currentServer = this.activity.selectedServer;
        this.activity.connectedServer = this.activity.selectedServerName;
        MainActivity.setPagerVisibility(this.activity, View.VISIBLE);
        this.activity.serverHost = host;
        this.activity.serverPort = port;
        MainActivity.persistServerHost(this.activity, host);
        if (MainActivity.nowPlayingFragment != null)
            MainActivity.nowPlayingFragment.showHeader();
        // Enabling the controls goes through a main-looper Handler, so it runs on the UI thread
        // whatever thread delivers this callback.
        new Handler(Looper.getMainLooper()).post(new ControlsEnabler(this));

        synchronized (MainActivity.lock) {
            // Asks for the version right after connecting; setVersion decides whether the
            // connection is kept.
            MopidyConnection.getInstance().sendRequestWithParams("core.get_version", null);
        }
    }

    @Override
    public final void setUriSchemes(ArrayList list) {
        // Stored as uriSchemes, which setResults then checks for "spotify".
        this.activity.uriSchemes = list;
    }

    /**
     * For example, empty results with uriSchemes ["local"] turn loading off, empty results with
     * ["spotify"] keep it on, and empty results while uriSchemes is still null keep it on.
     */
    @Override
    public final void setResults(HashMap results) {
        // Loading stays on only while results are empty and uriSchemes is null or contains
        // "spotify".
        if (results != null && results.size() != 0) {
            this.activity.showLoading(false);
        } else if (this.activity.uriSchemes != null
                && (this.activity.uriSchemes == null || !this.activity.uriSchemes.contains("spotify"))) {
            this.activity.showLoading(false);
        } else {
            this.activity.showLoading(true);
        }
    }

    @Override
    public final void trackPlaybackStarted(TlTrack tlTrack) {
        this.activity.setPlayingState(true);
        // updateNowPlaying receives the TlTrack here and a plain Track in showTrack.
        MainActivity.updateNowPlaying(this.activity, tlTrack);
    }

    @Override
    public final void showTrack(Track track) {
        MainActivity.updateNowPlaying(this.activity, track);
    }

    @Override
    public final void setMuteState(boolean muted) {
        // The icon change is posted only when the view exists; the runnable reads the view again
        // later on the UI thread.
        if(this.activity.volumeIcon != null) {
            new Handler(Looper.getMainLooper()).post(new ToggleIconSetter(this, muted));
        }
    }

    @Override
    public final void setVolume(int volume) {
        if(this.activity.volumeBar != null) {
            new Handler(Looper.getMainLooper()).post(new ProgressUpdater(this, volume));
        }
    }

    @Override
    public final void trackPlaybackPaused(TlTrack tlTrack) {
        this.activity.setPlayingState(false);
    }

    @Override
    public final void requestFailed() {
        MainActivity.onConnectionLost(this.activity);
    }

    @Override
    public final void trackPlaybackResumed(TlTrack tlTrack) {
        this.activity.setPlayingState(true);
    }

    /**
     * Drops the connection, waits a second, then shows the playback bar and runs onConnectionLost
     * again.
     */
    @Override
    public final void disconnected() {
        MopidyConnection.getInstance().disconnect();
        // An interrupt ends the wait early and is otherwise ignored; the sleep blocks the calling
        // thread.
        try {
            Thread.sleep(1000);
        }
        catch(InterruptedException e) {
        }

        MainActivity.showPlaybackBar(this.activity, true);
        MainActivity.onConnectionLost(this.activity);
    }

    @Override
    public final void trackPlaybackEnded(TlTrack tlTrack) {
        this.activity.setPlayingState(false);
    }
}
