/*
 * Browses a music library one level at a time. Opening a non-track item pushes it on a back stack
 * and asks MopidyConnection to browse its uri. Opening a type-4 item (handled as a Track) queues
 * tracks and sets awaitingPlay, so that BrowseCallbackListener can start playback. Back navigation
 * in initializeView pops the stack and reopens the parent, or leaves browsing at the root. The
 * fields below are shared with that listener and with runnables posted to the main thread, and the
 * inherited lock guards them where lists are rebuilt.
 */
package se.fenteren.remotedy.ui.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import se.fenteren.remotedy.player.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import org.json.JSONObject;

import se.fenteren.remotedy.MainActivity;
import se.fenteren.remotedy.R;
import se.fenteren.remotedy.player.mopidy.MopidyConnection;
import se.fenteren.remotedy.player.model.Album;
import se.fenteren.remotedy.player.model.Artist;
import se.fenteren.remotedy.player.model.Item;
import se.fenteren.remotedy.player.model.Track;
import se.fenteren.remotedy.ui.dialog.AlbumPopupDialog;
import se.fenteren.remotedy.ui.dialog.TrackMenuDialog;

public class BrowseFragment extends BaseListFragment {
    private static LockHolder sLock = new LockHolder();
    /**
     * Set by openItem when a track is opened; the listener clears it after starting playback.
     */
    protected boolean awaitingPlay = false;
    /**
     * Uri of the last opened track. setTracks matches it against tracklist entries to find that
     * track's tlid.
     */
    protected String currentUri;
    /**
     * Items opened so far, newest on top; tracks are never pushed. The type of the top entry
     * decides how openItem builds the tracklist.
     */
    protected Stack backStack = new Stack();
    /**
     * Set when a browse or lookup starts. addTracksFromJson ignores results while it is false.
     */
    protected boolean loading = false;
    protected boolean paused = false;
    protected ArrayList pendingItems = new ArrayList();
    /**
     * Next list slot for a parsed track. It is reset to 0 when new browse results arrive and is
     * only changed under the lock.
     */
    protected int nextIndex = 0;

    /**
     * Browse lists cannot be reordered, so moving items does nothing.
     */
    @Override
    public void moveItem(int start, int end, int toPosition) {
    }

    @Override
    public boolean isReorderable() {
        return false;
    }

    /**
     * Used when back navigation runs out of parents: it returns to page 1 and reloads the root
     * listing.
     */
    protected void exitBrowse() {
        MainActivity.getInstance().showPager(1);
        MopidyConnection.getInstance().browseRoot();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public int getViewId() {
        // Page index of this fragment. BackKeyListener handles back only while the pager is at
        // this index.
        return 1;
    }

    /**
     * Despite its name, this starts no playback: it shows page 1 and requests a browse of the
     * item's uri.
     */
    protected void playItem(Item item) {
        MainActivity.getInstance().showPager(1);
        MopidyConnection.getInstance().browseUri(item.getUri());
    }

    protected final void openItem(Item item) {
        if (item.getType() == 4) {
            // Set before any request goes out, so a callback for those requests finds it already
            // set.
            this.awaitingPlay = true;
            // Under a top entry whose type is not 1, the tracklist is replaced with every track in
            // the current list, in list order. Under a type-1 entry, or with an empty stack, only
            // the clicked track is added. Example: list [album, A, B] with B clicked gives
            // tracklist [A, B] and currentUri B.
            if (this.backStack.size() > 0) {
                if (((Item) this.backStack.peek()).getType() != 1) {
                    MopidyConnection.getInstance().clearTracklist();
                    ArrayList arrayList = new ArrayList();
                    for (int i = 0; i < this.items.size(); i++) {
                        if (((Item) this.items.get(i)).getType() == 4) {
                            arrayList.add(((Item) this.items.get(i)).getUri());
                        }
                    }
                    MopidyConnection.getInstance().addUris(arrayList);
                } else {
                    MopidyConnection.getInstance().addTrack(item.getUri());
                }
            } else {
                MopidyConnection.getInstance().addTrack(item.getUri());
            }
            this.currentUri = item.getUri();
            return;
        }
        // Non-track items are pushed so that back navigation can return to them.
        this.backStack.push(item);
        playItem(item);
    }

    @Override
    protected void onItemSelected(int i, Item item) {
        openItem(item);
    }

    @Override
    public final void onItemChanged(Item item) {
        // Tracks open a track menu dialog and type-0 items open an album dialog; any other type
        // opens nothing. A missing album or missing artists become null bundle values, and only
        // the first artist's uri is passed.
        if (item.getType() == 4) {
            Track track = (Track) item;
            String uri = track.getUri();
            String name = track.getName();
            String duration = JsonHelper.formatTime(track.getLength());
            String albumName = track.getAlbum() != null ? track.getAlbum().getName() : null;
            String albumUri = track.getAlbum() != null ? track.getAlbum().getUri() : null;
            String artistNames = (track.getArtists() == null || track.getArtists().length <= 0) ? null : track.getArtistNames();
            String artistUri = (track.getArtists() == null || track.getArtists().length <= 0) ? null : track.getArtists()[0].getUri();
            // No dialog is shown for an item without a uri.
            if (uri != null) {
                TrackMenuDialog newInstance = TrackMenuDialog.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("uri", uri);
                bundle.putString("name", name);
                bundle.putString("duration", duration);
                bundle.putString("albumUri", albumUri);
                bundle.putString("albumName", albumName);
                bundle.putString("artistUri", artistUri);
                bundle.putString("artistName", artistNames);
                bundle.putString("play", "Play track");
                bundle.putString("addToQueue", "Add to queue");
                bundle.putString("browseArtist", "Browse artist");
                bundle.putString("browseAlbum", "Browse album");
                newInstance.setArguments(bundle);
                newInstance.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Card_Dialog);
                newInstance.show(MainActivity.getInstance().getFragmentManager(), "playlistPopup");
            }
        } else if (item.getType() == 0) {
            Album album = (Album) item;
            String uri = album.getUri();
            String name = album.getName();
            String artistNames = (album.getArtists() == null || album.getArtists().length <= 0) ? null : album.getArtistNames();
            String artistUri = (album.getArtists() == null || album.getArtists().length <= 0) ? null : album.getArtists()[0].getUri();
            if (uri != null) {
                AlbumPopupDialog newInstance = AlbumPopupDialog.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("uri", uri);
                bundle.putString("name", name);
                bundle.putString("artistUri", artistUri);
                bundle.putString("artistName", artistNames);
                bundle.putString("play", "Play album");
                bundle.putString("addToQueue", "Add album to queue");
                bundle.putString("browseArtist", "Browse artist");
                newInstance.setArguments(bundle);
                newInstance.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Card_Dialog);
                newInstance.show(MainActivity.getInstance().getFragmentManager(), "browseAlbumPopup");
            }
        }
    }

    @Override
    protected void initializeView() {
        // With nothing to go back to, the fragment navigates home.
        if (this.backStack.empty()) {
            navigateHome();
            return;
        }
        synchronized (this.lock) {
            // Checked again inside the lock, since the first check ran without it.
            if (this.backStack.size() > 0) {
                // Drops the current entry, then pops the parent and reopens it, and openItem
                // pushes it back. Example: [artist, album] becomes [artist] and the artist is
                // browsed again.
                this.backStack.pop();
                if (this.backStack.size() <= 0 || this.backStack.peek() == null) {
                    exitBrowse();
                } else {
                    openItem((Item) this.backStack.pop());
                }
            } else {
                exitBrowse();
            }
        }
    }

    @Override
    public void registerPlaybackListener() {
        // Registered under the key Browse; the byte argument only selects which constructor runs.
        MopidyConnection.getInstance().addListener("Browse", new BrowseCallbackListener(this, (byte) 0));
    }

    /**
     * Pushes a placeholder Artist that holds only the uri and name, so back navigation can return
     * to it. It then sets loading and browses the uri.
     */
    public final void pushArtistBrowse(String uri, String name) {
        MainActivity.getInstance().showPager(1);
        Stack stack = this.backStack;
        Artist artist = new Artist();
        artist.setUri(uri);
        artist.setName(name);
        stack.push(artist);
        this.loading = true;
        MopidyConnection.getInstance().browseUri(uri);
    }

    /**
     * Same as pushArtistBrowse, but with an Album placeholder.
     */
    public final void pushAlbumBrowse(String uri, String name) {
        MainActivity.getInstance().showPager(1);
        Stack stack = this.backStack;
        Album album = new Album();
        album.setUri(uri);
        album.setName(name);
        stack.push(album);
        this.loading = true;
        MopidyConnection.getInstance().browseUri(uri);
    }

    /**
     * Accepts results only while loading is set, and reads keys 0 to size-1. Each slot is reserved
     * under the lock, so concurrent calls get distinct, increasing slots. Example: nextIndex 3
     * with two tracks gives slots 3 and 4 and leaves nextIndex at 5.
     */
    public final void addTracksFromJson(HashMap items) {
        if (this.loading) {
            for (int i = 0; i < items.size(); i++) {
                Track track = JsonHelper.parseTrack((JSONObject) items.get(i));
                int slot;
                synchronized (this.lock) {
                    slot = this.nextIndex;
                    this.nextIndex = slot + 1;
                    new Handler(Looper.getMainLooper()).post(new InsertItemRunnable(this, track, slot));
                }
            }
            // Posted to the same main looper after all the inserts, so the refresh runs after
            // them.
            new Handler(Looper.getMainLooper()).post(new RefreshListRunnable(this));
        }
    }
}
