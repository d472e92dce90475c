/*
 * Acts on a click in the tracklist entry menu and always dismisses the dialog afterwards. Rows 0
 * to 5 map to play, move, browse artist, browse album, remove and clear. The tracklist id, queue
 * index and URIs are fixed at construction from TlTrackMenuDialog's arguments.
 */
package se.fenteren.remotedy.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.fenteren.remotedy.MainActivity;
import se.fenteren.remotedy.player.mopidy.MopidyConnection;
import se.fenteren.remotedy.ui.fragment.QueueFragment;

final class TlTrackMenuClickListener implements AdapterView.OnItemClickListener {
    private String artistUri;
    private String artistName;
    private String albumUri;
    private String albumName;
    private TlTrackMenuDialog dialog;
    private int tlid;
    private int index;
    private String uri;

    public TlTrackMenuClickListener(TlTrackMenuDialog dialog, int tlid, int index, String artistUri, String artistName, String albumUri, String albumName, String uri)
    {
        this.dialog = dialog;
        this.tlid = tlid;
        this.index = index;
        this.artistUri = artistUri;
        this.artistName = artistName;
        this.albumUri = albumUri;
        this.albumName = albumName;
        this.uri = uri;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // Row order matches TlTrackMenuDialog's menuItems list, so any reordering there must be
        // mirrored here.
        if (i == 0) {
            MopidyConnection.getInstance().play(tlid);
        } else if (i == 1) {
            // Hands the queue position, not the tlid, to QueueFragment, which starts the move from
            // that index.
            QueueFragment.getInstance().startMove(index);
        } else if (i == 2) {
            MainActivity.getInstance().browseArtist(artistUri, artistName);
        } else if (i == 3) {
            MainActivity.getInstance().browseAlbum(albumUri, albumName);
        } else if (i == 4) {
            MopidyConnection connection = MopidyConnection.getInstance();
            String trackUri = this.uri;
            try {
                // Remove every tracklist entry with this uri
                JSONObject params = new JSONObject();
                JSONArray uris = new JSONArray();
                uris.put(trackUri);
                // The params become {"criteria": {"uri": [trackUri]}}.
                params.put("criteria", new JSONObject().put("uri", uris));
                // If building the params throws JSONException, no request is sent and the dialog
                // still closes.
                connection.sendRequestWithParams("core.tracklist.remove", params);
            } catch (JSONException e) {
            }
        } else if (i == 5) {
            // Clears the whole tracklist, not only this entry.
            MopidyConnection.getInstance().clearTracklist();
        }
        dialog.dismiss();
    }
}
