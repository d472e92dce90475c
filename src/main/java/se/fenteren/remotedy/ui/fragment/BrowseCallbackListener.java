/*
 * Receives MopidyConnection results for the browse fragment and acts on that fragment's shared
 * fields. Browse results rebuild the fragment's list under its lock, send a library lookup for
 * item types that cannot be listed directly, and then post a refresh to the main thread. While the
 * fragment has awaitingPlay set, the first of tracksAdded or setTracks to run starts playback and
 * clears the flag.
 */
package se.fenteren.remotedy.ui.fragment;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.fenteren.remotedy.player.mopidy.MopidyConnection;
import se.fenteren.remotedy.player.mopidy.NamedUri;
import se.fenteren.remotedy.player.model.Item;
import se.fenteren.remotedy.player.model.TlTrack;
import se.fenteren.remotedy.ui.fragment.callback.ResultCallback;

final class BrowseCallbackListener extends ResultCallback {
    /**
     * The fragment whose state this listener reads and changes. BrowseRefreshRunnable also reaches
     * the fragment through this field.
     */
    final BrowseFragment browser;

    BrowseCallbackListener(BrowseFragment browseFragment, byte b) {
        this(browseFragment);
    }

    private BrowseCallbackListener(BrowseFragment browseFragment) {
        this.browser = browseFragment;
    }

    @Override
    public final void tracksAdded(HashMap pendingItems) {
        if (this.browser.awaitingPlay) {
            MopidyConnection.getInstance().requestTracklist();
            // When the entry on top of the back stack has type 1, the last pending entry is
            // played; otherwise the last clicked position is used as the key. Example: with 4
            // pending entries and a type-1 entry on top, key 3 is played.
            int lastClickedPosition = (this.browser.backStack.size() <= 0 || ((Item) this.browser.backStack.peek()).getType() != 1) ? this.browser.getLastClickedPosition() : pendingItems.size() - 1;
            MopidyConnection.getInstance().play((JSONObject) pendingItems.get(lastClickedPosition));
            this.browser.awaitingPlay = false;
        }
    }

    @Override
    public final void disconnected() {
        this.browser.setCurrentIndex(-1);
    }

    @Override
    public final void setTracks(ArrayList items) {
        if (this.browser.awaitingPlay) {
            // An empty tracklist only shows the controls; awaitingPlay is still cleared below.
            if (items.size() == 0) {
                this.browser.showControls();
            } else {
                TlTrack tlTrack = null;
                // The scan never stops early, so if several entries share currentUri, the last
                // one's tlid is played. If none match, nothing plays, but the flag is still
                // cleared below.
                for (int i = 0; i < items.size(); i++) {
                    TlTrack entry = (TlTrack) items.get(i);
                    if (entry.getUri().equals(this.browser.currentUri)) {
                        tlTrack = entry;
                    }
                }
                if (tlTrack != null) {
                    MopidyConnection.getInstance().play(tlTrack.getTlid());
                }
            }
            this.browser.awaitingPlay = false;
        }
    }

    @Override
    public final void connected(String host, int port) {
        // Each new connection restarts browsing from the root.
        MopidyConnection.getInstance().browseRoot();
    }

    @Override
    public final void showResults(NamedUri namedUri, HashMap pendingItems) {
        while (this.browser.loading) {
        }
    }

    @Override
    public final void showBrowseResults(ArrayList items) {
        // An empty result keeps the current list and only shows the controls.
        if (items.size() == 0) {
            this.browser.showControls();
            return;
        }
        this.browser.showHeader();
        synchronized (this.browser.lock) {
            this.browser.clearItems();
            // Resets the insertion slot so that tracks added by addTracksFromJson fill the rebuilt
            // list from slot 0.
            this.browser.nextIndex = 0;
            this.browser.pendingItems.clear();
            ArrayList arrayList = new ArrayList();
            for (Item item : (ArrayList<Item>) items) {
                // Types 0 to 3 are listed directly. Any other type sets loading and is looked up
                // by uri instead of being listed.
                if (item.getType() == 2 || item.getType() == 3 || item.getType() == 0 || item.getType() == 1) {
                    this.browser.addItem(item);
                } else {
                    this.browser.loading = true;
                    MopidyConnection connection = MopidyConnection.getInstance();
                    String uri = item.getUri();
                    try {
                        JSONObject params = new JSONObject();
                        params.put("uris", new JSONArray().put(uri));
                        // Sends a lookup request tagged browse, whose uris array holds only this
                        // item's uri.
                        connection.sendRequest("core.library.lookup", "browse", params);
                    } catch (JSONException e) {
                    }
                }
                // Every item, listed or looked up, is indexed by its uri; a repeated uri replaces
                // the earlier entry.
                this.browser.itemMap.put(item.getUri(), item);
            }
            // The adapter is updated later on the main thread. That runnable takes the same lock,
            // so it only runs once this rebuild has released it.
            new Handler(Looper.getMainLooper()).post(new BrowseRefreshRunnable(this));
        }
    }
}
