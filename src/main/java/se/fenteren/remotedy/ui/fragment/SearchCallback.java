/*
 * Receives the player's search and track callbacks for one SearchFragment and writes the results
 * into its shared fields. Search results are accepted only while awaitingResults is set, under the
 * fragment's lock; the popup menu is then rebuilt with one entry per source and the previous
 * source is reselected. A later tracksAdded starts playback when awaitingPlay is set.
 */
package se.fenteren.remotedy.ui.fragment;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import se.fenteren.remotedy.player.mopidy.MopidyConnection;
import se.fenteren.remotedy.player.model.SearchResult;
import se.fenteren.remotedy.ui.fragment.callback.ResultCallback;

/**
 * Receives player results for SearchFragment and plays pending tracks.
 */
final class SearchCallback extends ResultCallback {
    final SearchFragment fragment;

    SearchCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void tracksAdded(HashMap pendingTracks) {
        // Plays only if playback was requested. The flag is cleared afterwards so later callbacks
        // do not play again.
        if (this.fragment.awaitingPlay) {
            MopidyConnection.getInstance().requestTracklist();
            // Looks up the Integer key size-1. With three pending entries this is key 2. The
            // tracklist is requested first.
            MopidyConnection.getInstance().play((JSONObject) pendingTracks.get(pendingTracks.size() - 1));
            this.fragment.awaitingPlay = false;
        }
    }

    @Override
    public final void showSearchResults(ArrayList sources) {
        // The same lock object guards awaitingResults, so only one delivery can claim the pending
        // search.
        synchronized (this.fragment.lock) {
            // Drops result sets nobody is waiting for. Clearing the flag under the lock means a
            // second delivery is ignored.
            if (this.fragment.awaitingResults) {
                // Loading is hidden as soon as a delivery is accepted, even when sources is empty.
                this.fragment.setLoading(false);
                this.fragment.awaitingResults = false;
                if (this.fragment.popupMenu != null) {
                    // Visibility changes are posted to the main looper.
                    ShowControlsRunnable showControlsRunnable = new ShowControlsRunnable(this);
                    new Handler(Looper.getMainLooper()).post(showControlsRunnable);
                    // Cleared first so entries from an earlier search do not remain beside the new
                    // ones.
                    this.fragment.popupMenu.getMenu().clear();
                    for (int i = 0; i < sources.size(); i++) {
                        // Each menu item id is its source's index, so a chosen id indexes sources
                        // directly.
                        this.fragment.popupMenu.getMenu().add(0, i, 0, ((SearchResult) sources.get(i)).getTypeName());
                    }
                }
                // Assigned before selectSource, so the previous sourceName is looked up in the new
                // list.
                this.fragment.sources = sources;
                // selectSource runs while the lock is still held.
                this.fragment.selectSource(this.fragment.sourceName);
            }
        }
    }
}
