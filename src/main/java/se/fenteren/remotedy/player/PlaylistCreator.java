/*
 * Rebuilds Playlist objects from a Parcel through Playlist's Parcel constructor, and allocates
 * typed Playlist arrays for Android unparceling.
 */
package se.fenteren.remotedy.player;

import android.os.Parcel;
import android.os.Parcelable;

final class PlaylistCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new Playlist(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Playlist[size];
    }
}
