/*
 * Supplies the main pager's pages and titles from static fields of MainActivity. getCount and
 * getPageTitle both read tabTitles, while getItem knows only five positions. With more than five
 * titles, the extra pages would get a null fragment.
 */
package se.fenteren.remotedy;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;

public final class MainPagerAdapter extends FragmentPagerAdapter {
    public MainPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        new ConstructorHolder(this, ((byte)0));
    }

    @Override
    public final Fragment getItem(int position) {
        // Positions 0 to 4 map to search, browse, playlists, now playing and queue, held in the
        // fields of those names; any other position gets null.
        switch(position) {
            case 0: {
                return MainActivity.searchFragment;
            }

            case 1: {
                return MainActivity.browseFragment;
            }

            case 2: {
                return MainActivity.playlistsFragment;
            }

            case 3: {
                return MainActivity.nowPlayingFragment;
            }

            case 4: {
                return MainActivity.queueFragment;
            }
        }

        return null;
    }

    @Override
    public final int getCount() {
        return MainActivity.tabTitles.length;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // position must be below tabTitles.length, or the array access throws.
        return MainActivity.tabTitles[position];
    }
}
