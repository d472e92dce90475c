/*
 * Listener registered by TrackMenuDialog. When tracks are added while a play is pending, it
 * refreshes the tracklist, plays the last added entry, clears the flag and unregisters itself.
 */
package se.fenteren.remotedy.ui.dialog;

import java.util.HashMap;

import org.json.JSONObject;

import se.fenteren.remotedy.player.mopidy.MopidyConnection;
import se.fenteren.remotedy.ui.fragment.callback.ResultCallback;

final class TrackResultCallback extends ResultCallback {
    private TrackMenuDialog dialog;
    public TrackResultCallback(TrackMenuDialog dialog) {
        super();
        this.dialog = dialog;
    }
    @Override
    public void tracksAdded(HashMap result) {
        // Without a pending play, the callback does nothing and stays registered.
        if(dialog.playPending) {
            MopidyConnection.getInstance().requestTracklist();
            JSONObject uri = (JSONObject) result.get(result.size() - 1);
            MopidyConnection.getInstance().play(uri);
            dialog.playPending = false;
            MopidyConnection.getInstance().removeListener("BrowseTrackPopup");
        }
    }
}
