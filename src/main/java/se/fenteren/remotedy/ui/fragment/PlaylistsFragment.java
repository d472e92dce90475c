/*
 * Lists the server's playlists and, once one is opened, its tracks, as a BrowseFragment fed by a
 * PlaylistsCallback registered with MopidyConnection under "Playlists". Selecting a row opens it,
 * playItem sends a core.playlists.lookup for the item's URI, and reordering is turned off. The
 * hosting activity must implement FragmentListener, which is told when the view has been created.
 */
package se.fenteren.remotedy.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import se.fenteren.remotedy.player.mopidy.MopidyConnection;
import se.fenteren.remotedy.player.model.Item;
import se.fenteren.remotedy.player.library.extra.ExtraItem;
import se.fenteren.remotedy.ui.fragment.callback.FragmentListener;

public class PlaylistsFragment extends BrowseFragment {
	private FragmentListener listener;
    private static PlaylistsState playlistsState;

    static {
        new ExtraItem();
        playlistsState = new PlaylistsState();
    }

	@Override
	protected final void exitBrowse() {
	    // Leaving a playlist lists the playlists again rather than stepping back a level.
	    MopidyConnection.getInstance().requestPlaylists();
	}

	@Override
	public final void moveItem(final int start, final int end, final int toPosition) {
	}

	@Override
	protected final void onItemSelected(final int position, final Item track) {
		openItem(track);
	}

	@Override
	public final void onAttach(final Activity activity) {
		super.onAttach(activity);
		try {
			this.listener = (FragmentListener)activity;
		} catch (ClassCastException e) {
			// The failed cast is rethrown with the activity in the message, so a host without
			// FragmentListener fails as soon as it attaches.
			throw new ClassCastException(activity.toString() + " must implement FragmentListener");
		}
	}

	@Override
	public final void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (this.listener != null) {
            this.listener.onFragmentViewCreated();
        }
	}

	@Override
	protected final void playItem(final Item track) {
		final MopidyConnection connection = MopidyConnection.getInstance();
		final String uri = track.getUri();
		try {
			// A JSONException while building the params drops the lookup request without notice.
			final JSONObject params = new JSONObject();
			params.put("uri", uri);
			connection.sendRequestWithParams("core.playlists.lookup", params);
		} catch (JSONException e) {
		}
	}

	@Override
	public final boolean isReorderable() {
		return false;
	}

	@Override
	public final int getViewId() {
		// 2 is this view's id among the getViewId values; the search view uses 0 and the queue
		// view 4.
		return 2;
	}

	@Override
	public final void registerPlaybackListener() {
		MopidyConnection.getInstance().addListener("Playlists", new PlaylistsCallback(this, (byte) 0));
	}

}
