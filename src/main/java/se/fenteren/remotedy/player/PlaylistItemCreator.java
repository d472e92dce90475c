/*
 * Rebuilds Playlists.PlaylistsItem objects from a Parcel through their Parcel constructor, and
 * allocates arrays of that type for Android unparceling.
 */
package se.fenteren.remotedy.player;

import android.os.Parcel;
import android.os.Parcelable;

final class PlaylistItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new Playlists.PlaylistsItem(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Playlists.PlaylistsItem[size];
    }

}
