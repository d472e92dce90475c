/*
 * Holds one playable track parsed from JSON: uri, name, artists, album, length, bitrate, date,
 * track and disc numbers. fromJson reads every field directly, while the setters let subclasses
 * such as TlTrack fill the same fields from other JSON shapes. setArtists keeps the artist array
 * and its comma-joined display string in step.
 */
package se.fenteren.remotedy.player.model;

import org.json.JSONException;
import org.json.JSONObject;

import se.fenteren.remotedy.player.JsonHelper;

/**
 * Not final, unlike the other models, because TlTrack extends it and overrides getType.
 */
public class Track extends Item {

    private Album    album;
    private int      length;
    private int      bitrate;
    private String   date;
    private int      trackNo;
    private Artist[] artists;
    private String   artistNames;
    private int      discNo;
    private boolean  available = false;

    public static Track fromJson(JSONObject object) {
        Track that = new Track();
        that.setUri(JsonHelper.getString(object, "uri"));
        that.setName(JsonHelper.getString(object, "name"));
        that.setArtists(JsonHelper.getArtists(object));

        // A missing or non-object "album" key throws JSONException, which is caught so the track
        // is still built with a null album.
        try {
            that.album    = Album.fromJson( object.getJSONObject("album") );
        } catch (JSONException e) { }

        that.date     = JsonHelper.getString(object, "date");
        that.bitrate  = JsonHelper.getInt(object, "bitrate");
        that.length   = JsonHelper.getInt(object, "length");
        that.trackNo  = JsonHelper.getInt(object, "track_no");
        // discNo has no setter, so only fromJson sets it.
        that.discNo   = JsonHelper.getInt(object, "disc_no");
        return that;
    }

    @Override
    public int getType() {
        // Type code 4; TlTrack overrides this with 5.
        return 4;
    }

    public final void setAlbum(Album album) {
        this.album = album;
    }

    /**
     * Stores the array and rebuilds artistNames from it; passing null leaves any earlier
     * artistNames in place rather than clearing it.
     */
    public final void setArtists(Artist[] artists) {
        this.artists = artists;
        if (artists != null) {
            // Names are joined with ", " in array order, so artists "X" and "Y" give "X, Y".
            this.artistNames = this.artists[0].getName();
            if (this.artists.length > 1)
                for (int i = 1; i < this.artists.length; i++)
                    this.artistNames = this.artistNames + ", " + this.artists[i].getName();
        }
    }

    public final void setLength(int length) {
        this.length = length;
    }

    public final void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final int getLength() { return length; }

    public final void setTrackNo(int trackNo) {
        this.trackNo = trackNo;
    }

    public final int getBitrate() { return bitrate; }

    public final Artist[] getArtists() { return artists; }

    public final String getArtistNames() { return artistNames; }

    public final Album getAlbum() { return album; }

    @Override
    public String toString() {
        // Shows artists as the joined name string and nests the album's own toString.
        return "Track{ uri=" + getUri() + ", name=" + getName()
            + ", artists=" + artistNames
            + ", album=" + album
            + ", length=" + length + ", date=" + date
            + ", trackNo=" + trackNo + ", discNo=" + discNo
            + ", bitrate=" + bitrate + " }";
    }
}
