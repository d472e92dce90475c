/*
 * Groups the tracks, artists and albums of one search answer under a type string. The constructor
 * converts each JSON array entry with the matching model fromJson and stores the results in three
 * lists that the getters hand out directly.
 */
package se.fenteren.remotedy.player.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public final class SearchResult {
        private String type;
        private String typeName;
        private ArrayList tracks;
        private ArrayList artists;
        private ArrayList albums;

        public SearchResult(String name, JSONArray jsonTracks,
                JSONArray jsonArtists, JSONArray jsonAlbums) {

            this.type = name;
            // The type name is the part of name before the first colon, so "spotify:search" gives
            // "spotify"; name must contain a colon, or substring throws.
            typeName = type.substring(0, type.indexOf(":"));
            tracks = new ArrayList<Track>();
            artists = new ArrayList<Artist>();
            albums = new ArrayList<Album>();
            // A null array leaves its list empty instead of failing.
            if (jsonTracks != null) {
                for (int i=0;i<jsonTracks.length();i++) {
                    try {
                        // An entry that is not a JSON object throws JSONException and is skipped,
                        // so list sizes can be smaller than the input arrays.
                        tracks.add(Track.fromJson(jsonTracks.getJSONObject(i)));
                    } catch (JSONException e) { }
                }
            }

            if (jsonArtists != null) {
                for (int i=0;i<jsonArtists.length();i++) {
                    try {
                        artists.add(Artist.fromJson(jsonArtists.getJSONObject(i)));
                    } catch (JSONException e) { }
                }
            }

            if (jsonAlbums != null) {
                for (int i=0;i<jsonAlbums.length();i++) {
                    try {
                        albums.add(Album.fromJson(jsonAlbums.getJSONObject(i)));
                    } catch (JSONException e) { }
                }
            }
        }

        public final String getTypeName() { return typeName; }
        /**
         * These return the live lists, so changes by a caller show up in this result.
         */
        public final ArrayList getTracks() { return tracks; }
        public final ArrayList getArtists() { return artists; }
        public final ArrayList getAlbums() { return albums; }

        @Override
        public final String toString() {
            return "type=" + type + ", typename=" + typeName
                + ", artists=" + artists
                + ", tracks=" + tracks
                + ", albums=" + albums;
        }
    }
