/*
 * Reads server JSON without throwing, turning a missing object, key or value into null or 0. It
 * also maps objects to the app's model types by their type tag.
 */
package se.fenteren.remotedy.player;

import org.json.JSONArray;
import org.json.JSONObject;

import se.fenteren.remotedy.player.library.extra.ExtraItem;
import se.fenteren.remotedy.player.model.Album;
import se.fenteren.remotedy.player.model.Artist;
import se.fenteren.remotedy.player.model.Directory;
import se.fenteren.remotedy.player.model.Item;
import se.fenteren.remotedy.player.model.Playlist;
import se.fenteren.remotedy.player.model.TlTrack;
import se.fenteren.remotedy.player.model.Track;

/**
 * The app's JSON and time format helpers. Mopidy leaves out empty and None fields, so every
 * getter accepts a missing key.
 */
public final class JsonHelper {

    // a string, or null when the object, the key or the value is missing
    public static String getString(JSONObject o, String key) {
        // isNull is true both for a missing key and for JSON null, so neither comes back as the
        // text "null".
        return o == null || o.isNull(key) ? null : o.optString(key);
    }

    /**
     * A missing object, a missing key or a non-numeric value all read as 0, so callers cannot tell
     * a real 0 from absence.
     */
    public static int getInt(JSONObject o, String key) {
        return o == null ? 0 : o.optInt(key, 0);
    }

    public static JSONArray getArray(JSONObject o, String key) {
        return o == null ? null : o.optJSONArray(key);
    }

    /**
     * Same null rule as the object form, applied to index i; a null array or an index out of range
     * also gives null.
     */
    public static String getString(JSONArray array, int i) {
        return array == null || array.isNull(i) ? null : array.optString(i);
    }

    // the artists, or null when there are none: callers read element 0 of any array
    public static Artist[] getArtists(JSONObject o) {
        JSONArray array = getArray(o, "artists");
        if (array == null || array.length() == 0) {
            return null;
        }
        Artist[] artists = new Artist[array.length()];
        for (int i = 0; i < artists.length; i++) {
            // optJSONObject hands null to Artist.fromJson for an element that is not an object.
            artists[i] = Artist.fromJson(array.optJSONObject(i));
        }
        return artists;
    }

    // milliseconds as "mm:ss", for example 406000 gives "06:46"
    public static String formatTime(int ms) {
        // Minutes are not capped at 59: 3725000 ms gives "62:05".
        return String.format("%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    public static se.fenteren.remotedy.player.mopidy.Playlist parsePlaylist(JSONObject o) {
        se.fenteren.remotedy.player.mopidy.Playlist playlist = new se.fenteren.remotedy.player.mopidy.Playlist();
        playlist.uri = getString(o, "uri");
        playlist.name = getString(o, "name");
        return playlist;
    }

    // an item for a Ref (by its type) or a model (by its __model__); never null
    public static Item parseItem(JSONObject o) {
        // A Ref names its kind in type and a full model names it in __model__. Matching ignores
        // case, so Ref type "track" and model "Track" both reach Track.fromJson.
        String type = "Ref".equals(getString(o, "__model__")) ? getString(o, "type") : getString(o, "__model__");
        if ("directory".equalsIgnoreCase(type)) {
            return Directory.fromJson(o);
        } else if ("playlist".equalsIgnoreCase(type)) {
            String name = getString(o, "name");
            // Only playlists turn a missing name into an empty string.
            return Playlist.create(getString(o, "uri"), name == null ? "" : name);
        } else if ("track".equalsIgnoreCase(type)) {
            return Track.fromJson(o);
        } else if ("tltrack".equalsIgnoreCase(type)) {
            return TlTrack.fromTrackJson(o);
        } else if ("album".equalsIgnoreCase(type)) {
            return Album.fromJson(o);
        } else if ("artist".equalsIgnoreCase(type)) {
            return Artist.fromJson(o);
        }
        // Any other or missing type falls back to a generic item that carries only uri and name.
        Item item = new ExtraItem();
        item.setUri(getString(o, "uri"));
        item.setName(getString(o, "name"));
        return item;
    }

    public static Track parseTrack(JSONObject o) {
        return Track.fromJson(o);
    }

    public static TlTrack parseTlTrack(JSONObject o) {
        return TlTrack.fromTrackJson(o);
    }
}
