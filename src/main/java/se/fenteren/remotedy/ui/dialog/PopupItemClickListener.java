/*
 * Handles a click in AlbumPopupDialog's action list by position: 0 marks play as requested and
 * adds the album URI, 1 only adds it, and 2 opens the artist through MainActivity. Every click
 * then dismisses the popup.
 */
package se.fenteren.remotedy.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

import se.fenteren.remotedy.MainActivity;
import se.fenteren.remotedy.player.mopidy.MopidyConnection;

final class PopupItemClickListener implements AdapterView.OnItemClickListener {
    private AlbumPopupDialog popup;
    private String uri = null;
    private String artistUri = null;
    private String artistName = null;

    PopupItemClickListener(AlbumPopupDialog popup, String uri, String artistUri, String artistName) {
        this.popup = popup;
        this.uri = uri;
        this.artistUri = artistUri;
        this.artistName = artistName;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        if(position == 0) {
            // The flag is set before dismiss so onDismiss keeps the callback registered and
            // AlbumPopupCallback can play once the tracks arrive.
            popup.playRequested = true;
            MopidyConnection.getInstance().addTrack(uri);
        } else if(position == 1) {
            MopidyConnection.getInstance().addTrack(uri);
        } else if(position == 2) {
            MainActivity.browseArtist(artistUri, artistName);
        }
        popup.dismiss();
    }
}
