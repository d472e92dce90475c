/*
 * Parses a playlist JSON object once, at construction, into its uri plus albums, artists and
 * tracks maps, each keyed by an element's position in its array. The constructor hands the object
 * to parse, and toString prints the parsed result.
 */
package se.fenteren.remotedy.player;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlaylistJson {
    private String uri;
    private HashMap albums = new HashMap();
    private HashMap artists = new HashMap();
    private HashMap tracks = new HashMap();

    public PlaylistJson(JSONObject playlistJson) throws JSONException {
        this.parse(playlistJson);
    }

    private void parse(JSONObject playlistJson) throws JSONException {
        JSONArray albumsArr, artistsArr, tracksArr;
	    // A null object leaves uri null and the three maps empty from their initializers.
	    if (playlistJson != null) {
            uri = playlistJson.getString("uri");
            albumsArr = artistsArr = tracksArr = null;
            this.albums = new HashMap();
            this.artists = new HashMap();
            this.tracks = new HashMap();
            // Each array is optional: a missing or non-array key leaves it null, so its map stays
            // empty, while a missing uri above throws instead.
            try {
                albumsArr = playlistJson.getJSONArray("albums");
            } catch (JSONException ignored) { }
            try {
                artistsArr = playlistJson.getJSONArray("artists");
            } catch (JSONException ignored) { }
            try {
                tracksArr = playlistJson.getJSONArray("tracks");
            } catch (JSONException ignored) { }
            if (albumsArr != null) {
                for (int i = 0; i < albumsArr.length(); i++) {
                    // Keys are Integer positions, so the third album lands under key 2; a
                    // non-object element throws JSONException.
                    this.albums.put(new Integer(i), albumsArr.getJSONObject(i));
                }
            }
            if (artistsArr != null) {
                for (int i = 0; i < artistsArr.length(); i++) {
                    this.artists.put(new Integer(i), artistsArr.getJSONObject(i));
                }
            }
            if (tracksArr != null) {
                for (int i = 0; i < tracksArr.length(); i++) {
                    this.tracks.put(new Integer(i), tracksArr.getJSONObject(i));
                }
            }
        }
    }

    @Override
    public final String toString() {
        return "[" + this.uri + "] " + this.albums + ", " + this.artists + ", " + this.tracks;
    }

}
