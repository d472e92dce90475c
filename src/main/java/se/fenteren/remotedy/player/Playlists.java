/*
 * Outer holder whose nested entry type takes a Parcel but reads nothing from it.
 */
package se.fenteren.remotedy.player;

import android.os.Parcel;

/**
 * Holds the playlist entries that PlaylistItemCreator rebuilds from a Parcel.
 */
final class Playlists {
    static final class PlaylistsItem {
        PlaylistsItem(Parcel source) {
        }
    }
}
