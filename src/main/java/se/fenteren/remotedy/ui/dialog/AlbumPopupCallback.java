/*
 * Mopidy listener that AlbumPopupDialog registers under "BrowseAlbumPopup"; once tracks are added
 * after Play was chosen, it asks for the tracklist, plays the first added track, then clears the
 * flag and unregisters itself.
 */
package se.fenteren.remotedy.ui.dialog;

import java.util.HashMap;

import org.json.JSONObject;

import se.fenteren.remotedy.player.mopidy.MopidyConnection;
import se.fenteren.remotedy.ui.fragment.callback.ResultCallback;

final class AlbumPopupCallback extends ResultCallback {
    private AlbumPopupDialog popup;

    AlbumPopupCallback(AlbumPopupDialog popup) {
        this.popup = popup;
    }

    @Override
    public void tracksAdded(HashMap params) {
        // Acts only after Play was chosen. Key 0, the album's first added track, is played.
        if(popup.playRequested) {
            MopidyConnection.getInstance().requestTracklist();
            JSONObject json = (JSONObject) (params.get(0));
            MopidyConnection.getInstance().play(json);
            // Clearing the flag and removing the listener stop later track additions from starting
            // playback again.
            popup.playRequested = false;
            MopidyConnection.getInstance().removeListener("BrowseAlbumPopup");
        }
    }
}
