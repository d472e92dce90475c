/*
 * Its Parcel constructor reads no fields from the source.
 */
package se.fenteren.remotedy.player;

import android.os.Parcel;

/**
 * A playlist as PlaylistCreator rebuilds it from a Parcel.
 */
final class Playlist {
    Playlist(Parcel source) {
    }
}
