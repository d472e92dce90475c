/*
 * Handles the four rows of TrackMenuDialog. Play and add both append the track, and play also
 * flags the dialog so that TrackResultCallback starts playback once the add is reported.
 */
package se.fenteren.remotedy.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

import se.fenteren.remotedy.MainActivity;
import se.fenteren.remotedy.player.mopidy.MopidyConnection;

/**
 * Handles clicks in the track menu popup
 */
final class TrackMenuClickListener implements AdapterView.OnItemClickListener {
    private String albumUri;
    private String albumName;
    private String artistUri;
    private String artistName;
    private String trackUri;
    private TrackMenuDialog dialog;
    public TrackMenuClickListener(TrackMenuDialog dialog, String uri, String artistUri, String artistName, String albumUri, String albumName)
    {
        this.dialog = dialog;
        this.trackUri = uri;
        this.artistUri = artistUri;
        this.artistName = artistName;
        this.albumUri = albumUri;
        this.albumName = albumName;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        if (i == 0) {
            // The flag is set before addTrack so that it is already true if the tracksAdded result
            // arrives quickly.
            dialog.playPending = true;
            MopidyConnection.getInstance().addTrack(trackUri);
        } else if (i == 1) {
            MopidyConnection.getInstance().addTrack(trackUri);
        } else if (i == 2) {
            // Rows 2 and 3 browse through the MainActivity singleton. Any click, including
            // unmatched positions, dismisses the dialog.
            MainActivity.getInstance().browseArtist(artistUri, artistName);
        } else if (i == 3) {
            MainActivity.getInstance().browseAlbum(albumUri, albumName);
        }
        dialog.dismiss();
    }
}
