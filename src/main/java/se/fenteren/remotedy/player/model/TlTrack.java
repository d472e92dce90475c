package se.fenteren.remotedy.player.model;

import org.json.JSONException;
import org.json.JSONObject;

import se.fenteren.remotedy.player.JsonHelper;

/**
 * A Track together with its tracklist id. Neither factory reads disc_no, so discNo stays 0.
 */
public final class TlTrack extends Track {
    /**
     * index is never read from JSON. It is 0 until setIndex is called.
     */
    private int      index;
    private int      tlid;

    /**
     * [{uri: "spotify:track:532773479",
     *   name: "The Antlers",
     *    artists: [{uri: "spotify:artist:044830af9c0669152", name: "Antler"}],
     *    album: {uri: "spotify:album:18895358",
     *    artists: [{name: "Hospice", uri: "spotify:artist:"}]
     *    name: "Hospice", images: [], num_tracks: 10,
     *    musicbrainz_id: "90dbdaed-3f1f-37", num_discs: 1},
     *    "__model__": "Track",
     *    length: 406000,
     *    date: "2014-09-22",
     *    track_no: 9,
     *    disc_no: 1,
     *    bitrate: 320e,
     *    musicbrainz_id: "8300d771-b00cb26**"}
     */
    public static TlTrack fromTrackJson(JSONObject object) {
        // The track is expected under "track", with tlid beside it in the same object. A missing
        // "track" is logged and null is returned, so callers must check for null.
        try {
            JSONObject track = object.getJSONObject("track");
            TlTrack that = new TlTrack();
            that.setUri(JsonHelper.getString(track, "uri"));
            that.setName(JsonHelper.getString(track, "name"));
            that.setArtists(JsonHelper.getArtists(track));
            that.setLength(JsonHelper.getInt(track, "length"));
            that.setDate(JsonHelper.getString(track, "date"));
            that.setTrackNo(JsonHelper.getInt(track, "track_no"));
            that.setDate(JsonHelper.getString(track, "date"));
            that.setBitrate(JsonHelper.getInt(track, "bitrate"));
            try {
                that.setAlbum( Album.fromJson( track.getJSONObject("album") ) );
            } catch (JSONException e) { }
            // tlid is read from the outer object here, unlike fromTlTrackJson.
            that.tlid		= JsonHelper.getInt(object , "tlid");
            return that;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * [{
     *   tl_track:   {
     *     track: {uri: "spotify:track:53277", name: "The Antlers",
     *             artists: [{uri: "spotify:artist:0448", name: "Antl"}],
     *             album:   {uri: "spotify:album:18895",
     *             artists: [{name: "Hospice", uri: "spotify:artist:"}],
     *             name: "Hospice", images: [], num_tracks: 10,
     *             musicbrainz_id: "90dbdaed-3f1f-372d-a704-707e19c9", num_discs: 1},
     *             "__model__": "Track", length: 406e3, date: "2014-09-22", track_no: 9,
     *             disc_no: 1, bitrate: 320,
     *             musicbrainz_id: "8300d771-b00c-496d"},
     *     tlid: 8, "__model__": "TlTrack"},
     *     "__model__":    "TlTrack"},
     *     {"tl_track":    {"track":	{},   "tlid": 12, "__model__": "TlTrack"},
     *     "__model__":    "TlTrack
     *   }]
     */
    public static TlTrack fromTlTrackJson(JSONObject object) {
        try {
            // Here the track sits one level deeper, under "tl_track", and tlid comes from
            // tl_track, not from the outer object. A missing level logs and returns null.
            JSONObject tltrack = object.getJSONObject("tl_track");
            JSONObject track = tltrack.getJSONObject("track");
            TlTrack that = new TlTrack();
            that.setUri(JsonHelper.getString(track, "uri"));
            that.setName(JsonHelper.getString(track, "name"));
            that.setArtists(JsonHelper.getArtists(track));
            that.setLength(JsonHelper.getInt(track, "length"));
            that.setDate(JsonHelper.getString(track, "date"));
            that.setTrackNo(JsonHelper.getInt(track, "track_no"));
            that.setBitrate(JsonHelper.getInt(track, "bitrate"));
            try {
                that.setAlbum( Album.fromJson( track.getJSONObject("album") ) );
            } catch (JSONException e) { }
            that.tlid		= JsonHelper.getInt(tltrack , "tlid");
            return that;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * This is the only way index changes after construction.
     */
    public final void setIndex(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return index;
    }

    public final int getTlid() {
        return tlid;
    }

    @Override
    public final int getType() {
        return 5;
    }

}
