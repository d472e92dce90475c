/*
 * Turns one album object from the server's JSON into an Item with artists, track count,
 * MusicBrainz id and a single image URI. fromJson fills every field and also builds a comma-joined
 * artist name string, so callers can show artists without walking the array. For albums whose uri
 * starts with "local:" and that have an image, the image path is made absolute against the server
 * that MainActivity's singleton reports as current when fromJson runs.
 */
package se.fenteren.remotedy.player.model;

import org.json.JSONArray;
import org.json.JSONObject;

import se.fenteren.remotedy.player.JsonHelper;
import javax.jmdns.ServiceInfo;
import se.fenteren.remotedy.MainActivity;

public final class Album extends Item {

    private Artist[] artists;
    private int      numTracks;
    private String   imageUri;
    private String   musicbrainzId;
    /**
     * Display string of all artist names in array order, filled only when the JSON yields an
     * artist array.
     */
    private String artistNames;


    public static Album fromJson(JSONObject result) {
        Album that = new Album();

        that.setUri(JsonHelper.getString(result, "uri"));
        that.setName(JsonHelper.getString(result, "name"));
        that.artists = JsonHelper.getArtists(result);
        if (that.artists != null) {
            that.artistNames = that.artists[0].getName();
            if (that.artists.length > 1)
                for (int i = 1; i < that.artists.length; i++) {
                    // Joins names left to right with ", ", so artists "A", "B", "C" give "A, B,
                    // C".
                    that.artistNames = that.artistNames
                        + ", " + that.artists[i].getName();
                }
        }

        that.numTracks  = JsonHelper.getInt(result, "num_tracks");
        that.musicbrainzId = JsonHelper.getString(result, "musicbrainz_id");

        // Only the first entry of the "images" array is kept.
        JSONArray  uris = JsonHelper.getArray(result, "images");
        that.imageUri = JsonHelper.getString(uris, 0);


        // Local images are served by the server itself, so prefix them with its address
        if (that.getUri() != null && that.getUri().startsWith("local:") && that.imageUri != null
                && MainActivity.getInstance().getCurrentServer() != null) {
            // The test is on the album uri; an album without images keeps a null imageUri.
            ServiceInfo ci = MainActivity.getInstance().getCurrentServer();
            that.imageUri = "http://" + ci.getHostAddresses()[0] + ":"
                + ci.getPort() + that.imageUri;
        }
        return that;
    }

    @Override
    public final int getType() { return 0; }

    public final String getImageUri() { return imageUri; }
    public final Artist[] getArtists() { return artists; }
    public final String getArtistNames() { return artistNames; }

    @Override
    public final String toString() {
        return "Album{ uri=" + getUri() 
            + ", name=" + getName() 
            + ", artists=" + artists 
            + ", numTracks=" + numTracks
            + ", date=" + null
            + ", images=" + imageUri
            + ", musicbrainzId=" + musicbrainzId
            + " }";
    }
}
