/*
 * Receives MopidyConnection events for PlaylistsFragment and turns them into list contents. Result
 * maps are parsed into items on the calling thread. The adapter update is then posted to the main
 * looper, through ApplyPlaylistsTask for playlists or RefreshPlaylistsTask for a playlist's
 * tracks. A play request left pending on the fragment is carried out when the tracks-added event
 * arrives.
 */
package se.fenteren.remotedy.ui.fragment;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import org.json.JSONObject;

import se.fenteren.remotedy.MainActivity;
import se.fenteren.remotedy.player.mopidy.MopidyConnection;
import se.fenteren.remotedy.player.model.Item;
import se.fenteren.remotedy.ui.fragment.callback.ResultCallback;

final class PlaylistsCallback extends ResultCallback {
	final PlaylistsFragment fragment;

	private PlaylistsCallback(final PlaylistsFragment playlistsFragment) {
		this.fragment = playlistsFragment;
	}

	@Override
	public final void disconnected() {
		// -1 marks that no row is current once the connection drops.
		this.fragment.setCurrentIndex(-1);
	}

	@Override
	public final void connected(final String host, final int port) {
		final MopidyConnection connection = MopidyConnection.getInstance();
		// The request is skipped when no connection instance is returned.
		if (connection != null) {
            connection.requestPlaylists();
        }
	}

	@Override
	public final void playlistsLoaded() {
		MainActivity.getInstance().showLoading(false);
		MopidyConnection.getInstance().requestPlaylists();
	}

	@Override
	public final void setResults(final HashMap items) {
		this.fragment.clearItems();
		// Keys are read as Integer 0 through size minus one, so the map is expected to hold
		// consecutive positions starting at 0.
		for (int i = 0; i < items.size(); ++i) {
			final Item item = se.fenteren.remotedy.player.JsonHelper.parseItem((JSONObject) items.get(new Integer(i)));
			this.fragment.addItem(item);
		}
		new Handler(Looper.getMainLooper()).post(new ApplyPlaylistsTask(this));
	}

	@Override
	public final void setPlaylistTracks(final HashMap items) {
		this.fragment.clearItems();
		for (int i = 0; i < items.size(); ++i) {
			final JSONObject track = (JSONObject) items.get(i);
			this.fragment.addItem(se.fenteren.remotedy.player.JsonHelper.parseTrack(track));
		}
		new Handler(Looper.getMainLooper()).post(new RefreshPlaylistsTask(this));
	}

	@Override
	public final void tracksAdded(final HashMap trackList) {
		if (this.fragment.awaitingPlay) {
			MopidyConnection.getInstance().requestTracklist();
			// The track to play is taken at the position last clicked in the fragment, and
			// awaitingPlay is cleared so later additions do not start playback.
			final JSONObject track = (JSONObject) trackList.get(this.fragment.getLastClickedPosition());
			MopidyConnection.getInstance().play(track);
			this.fragment.awaitingPlay = false;
		}
	}

	/**
	 * The byte argument is ignored; PlaylistsFragment registers its callback through this
	 * constructor.
	 */
	PlaylistsCallback(final PlaylistsFragment playlistsFragment, byte b) {
		this(playlistsFragment);
	}

}
