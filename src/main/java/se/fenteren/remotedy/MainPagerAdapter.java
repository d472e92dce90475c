package se.fenteren.remotedy;

import android.support.v4.app.E;
import android.support.v4.app.Fragment;
import android.support.v4.app.u;

/**
 * Pager adapter over the five static fragments held by MainActivity.
 */
public final class MainPagerAdapter extends E {
    public MainPagerAdapter(u fragmentManager) {
        super(fragmentManager);
        new ConstructorHolder(this, ((byte)0));
    }

    @Override
    public final Fragment a(int position) {
        // Positions 0 to 4 map to browse, players, playlists, now playing and search; any other
        // position gets null.
        switch(position) {
            case 0: {
                return MainActivity.browseFragment;
            }

            case 1: {
                return MainActivity.playersFragment;
            }

            case 2: {
                return MainActivity.playlistsFragment;
            }

            case 3: {
                return MainActivity.nowPlayingFragment;
            }

            case 4: {
                return MainActivity.searchFragment;
            }
        }

        return null;
    }

    @Override
    public final CharSequence b(int position) {
        // position must be a valid index into tabTitles, or the array access throws.
        return MainActivity.tabTitles[position];
    }
}
