/*
 * Click handler for the two-row browse menu. Row 0 opens the artist and row 1 the album, through
 * the MainActivity singleton, using the URIs and names captured at construction.
 */
package se.fenteren.remotedy.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

import se.fenteren.remotedy.MainActivity;

final class BrowseMenuClickListener implements AdapterView.OnItemClickListener {
    private String albumUri;
    private String albumName;
    private String artistUri;
    private String artistName;
    private BrowseMenuDialog dialog;
    public BrowseMenuClickListener(BrowseMenuDialog dialog, String artistUri, String artistName, String albumUri, String albumName)
    {
        this.dialog = dialog;

        this.artistUri = artistUri;
        this.artistName = artistName;
        this.albumUri = albumUri;
        this.albumName = albumName;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // Rows match the order in which BrowseMenuDialog adds them. Any other position browses
        // nothing but still closes the dialog.
        if (i == 0) {
            MainActivity.getInstance().browseArtist(artistUri, artistName);
        } else if (i == 1) {
            MainActivity.getInstance().browseAlbum(albumUri, albumName);
        }
        dialog.dismiss();
    }
}
