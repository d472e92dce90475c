/*
 * Shows the playback queue as a reorderable list and sends the user's actions to MopidyConnection.
 * Selecting a row plays it, and dragging a row sends core.tracklist.move. Opening an item's menu
 * shows a TlTrackMenuDialog filled with the track's details and the menu labels.
 * registerPlaybackListener stores this fragment as the static instance that getInstance returns,
 * and registers a QueueCallback under "Queue", which fills the rows.
 */
package se.fenteren.remotedy.ui.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import se.fenteren.remotedy.MainActivity;
import se.fenteren.remotedy.R;
import se.fenteren.remotedy.player.mopidy.MopidyConnection;
import se.fenteren.remotedy.player.model.Item;
import se.fenteren.remotedy.player.model.TlTrack;
import se.fenteren.remotedy.ui.dialog.TlTrackMenuDialog;

public final class QueueFragment extends BaseListFragment {
	/**
	 * Null until registerPlaybackListener runs, and after that it holds the fragment that
	 * registered most recently.
	 */
	private static QueueFragment instance;
	/**
	 * The list's scroll state, captured when an item's menu is opened.
	 */
	private Parcelable savedState;

	
	 /*
	   Public static methods
	 */

	public static QueueFragment getInstance() {
		return instance;
	}
	
	@Override
	public final boolean isReorderable() {
		return true;
	}

	@Override
	public final void moveItem(final int start, final int end, final int toPosition) {
		final MopidyConnection connection = MopidyConnection.getInstance();
		try {
			final JSONObject params = new JSONObject();
			// The rows from start to end are moved to to_position on the server; a JSONException
			// drops the request.
			params.put("start", start);
			params.put("end", end);
			params.put("to_position", toPosition);
			connection.sendRequestWithParams("core.tracklist.move", params);
		} catch (JSONException e) {
		}
	}

	@Override
	protected final void onItemSelected(final int position, final Item track) {
		// The row is marked current right away, before the server reports that playback has
		// started.
		this.setCurrentIndex(position);
		MopidyConnection.getInstance().play((TlTrack)track);
	}

	@Override
	public final void onItemChanged(final Item item) {
		// The scroll state is saved first, before the dialog is built.
		this.savedState = this.listView.onSaveInstanceState();

    final TlTrack track = (TlTrack)item;
    final String uri = track.getUri();
    final String name = track.getName();
    final String duration = se.fenteren.remotedy.player.JsonHelper.formatTime(track.getLength());
    final int bitrate = track.getBitrate();
    String albumName = null;
    String albumUri = null;
    if (track.getAlbum() != null) {
        albumName = track.getAlbum().getName();
        albumUri = track.getAlbum().getUri();
    }
    String artistName = null;
    String artistUri = null;
    // Only the first artist's URI is passed, while the name covers every artist through
    // getArtistNames.
    if (track.getArtists() != null && track.getArtists().length > 0) {
        artistName = track.getArtistNames();
        artistUri = track.getArtists()[0].getUri();
    }

    // A track without a URI opens no dialog.
    if (uri != null) {
        TlTrackMenuDialog playerDialog = TlTrackMenuDialog.newInstance();
        final Bundle arguments = new Bundle();
        arguments.putString("uri", uri);
        arguments.putString("name", name);
        arguments.putString("duration", duration);
        arguments.putInt("bitrate", bitrate);
        arguments.putString("artistUri", artistUri);
        arguments.putString("artistName", artistName);
        arguments.putString("albumUri", albumUri);
        arguments.putString("albumName", albumName);
        arguments.putInt("tlid", track.getTlid());
        arguments.putInt("index", track.getIndex());
        // The menu labels travel in the same Bundle as the track data.
        arguments.putString("play", "Play");
        arguments.putString("move", "Move up/down in queue");
        arguments.putString("browseArtist", "Browse artist");
        arguments.putString("browseAlbum", "Browse album");
        arguments.putString("remove", "Remove from queue");
        arguments.putString("clear", "Clear queue");

        playerDialog.setArguments(arguments);
        playerDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.MRTheme_Dialog);
        playerDialog.show(MainActivity.getInstance().getFragmentManager(), "queuePopup");
    }
	}

	/**
	 * Picks the row up for moving, as a long-press does; the next drag puts it down.
	 */
	public final void startMove(int position) {
		this.listView.startDrag(position);
	}

	@Override
	public final int getViewId() {
		// 4 identifies the queue view among the getViewId values.
		return 4;
	}

	@Override
	public final void registerPlaybackListener() {
		super.registerPlaybackListener();
		// instance is set before the callback is registered, so getInstance already returns this
		// fragment by the time queue events arrive.
		instance = this;
		MopidyConnection.getInstance().addListener("Queue", new QueueCallback(this, (byte) 0));
	}
	
	@Override
    protected final void initializeView() {
		this.navigateHome();
	}

}
