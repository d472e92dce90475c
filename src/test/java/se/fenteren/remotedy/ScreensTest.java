/*
 * Opens each page, screen and dialog from one connected start with two queued tracks playing. It
 * walks the five pager pages checking title and visibility, browses Local media then Albums to
 * open the album and track menus, opens the queue row menu and the now-playing extra button, and
 * ends with the drawer's Settings, About/Help and Donate. The static helpers row, tap and
 * dialogShows are also used by other tests; dialogShows dismisses each dialog it checks, so the
 * next one opened is the latest.
 */
package se.fenteren.remotedy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Every page, screen and dialog opens from the app's start. The player picker opens only without a
 * player (PlayersAndAboutTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestSupport {
    @Test
    public void eachScreenOpensFromTheStart() throws Exception {
        queue(FIRST_SONG, SECOND_SONG);
        rpc("core.playback.play", null);
        launchConnected();
        // Listed in pager order, so pages and titles share the index given to setCurrentItem.
        Fragment[] pages = {MainActivity.searchFragment, MainActivity.browseFragment, MainActivity.playlistsFragment,
                MainActivity.nowPlayingFragment, MainActivity.queueFragment};
        String[] titles = {"Search", "Browse", "Playlists", "Now playing", "Queue"};
        for (int page = 0; page < 5; page++) {
            activity.pager.setCurrentItem(page);
            idle(50);
            assertEquals(titles[page], activity.getSupportActionBar().getTitle());
            assertTrue(titles[page], pages[page].isVisible());
        }

        activity.pager.setCurrentItem(1);
        ListView browse = MainActivity.browseFragment.getListView();
        tap(browse, "Local media");
        tap(browse, "Albums");
        // A long press followed by release on the album row opens its menu; the plain tap below
        // enters the album instead.
        longPress(browse, row(browse, "First Album"));
        touch(browse, MotionEvent.ACTION_UP, row(browse, "First Album"));
        dialogShows("Play album");
        tap(browse, "First Album");
        // Adapter positions count from the list's start and child indexes from the first visible
        // row, hence the subtraction.
        browse.getChildAt(row(browse, "Second Song") - browse.getFirstVisiblePosition()).findViewById(R.id.overflow).performClick();
        dialogShows("Play track");
        activity.pager.setCurrentItem(4);
        ListView queue = MainActivity.queueFragment.getListView();
        waitFor("the queue", () -> find(queue, "First Song") != null);
        queue.getChildAt(0).findViewById(R.id.overflow).performClick();
        dialogShows("Move up/down in queue");
        View nowPlaying = MainActivity.nowPlayingFragment.getView();
        waitFor("the playing track", () -> find(nowPlaying, "First Song") != null);
        nowPlaying.findViewById(R.id.button_extra).performClick();
        dialogShows("Browse album");

        drawer("Settings");
        ListView players = (ListView) activity.findViewById(R.id.listView);
        assertNotNull(find(players, "Mopidy"));
        // Row 1 is Add, after the one saved player Mopidy.
        players.performItemClick(players.getChildAt(1), 1, 1);
        dialogShows("Add player");
        activity.onBackPressed();
        drawer("About/Help");
        assertNotNull(find(activity.findViewById(R.id.menu_listview), "Rate this app"));
        activity.onBackPressed();
        drawer("Donate");
        dialogShows("Donate $0.99");
    }

    /**
     * Waits until a view with the text is laid out, then maps that view to its adapter position.
     */
    static int row(ListView list, String text) throws Exception {
        waitFor("a row \"" + text + "\"", () -> find(list, text) != null);
        return list.getPositionForView(find(list, text));
    }

    static void tap(ListView list, String text) throws Exception {
        int row = row(list, text);
        // Passes the adapter's id for the row so the click listener gets the same id as a real tap
        // would.
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getItemIdAtPosition(row));
    }

    /**
     * Fails with text as its message if the latest dialog is not showing or lacks a view with that
     * text.
     */
    static void dialogShows(String text) throws Exception {
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(text, dialog.isShowing());
        assertNotNull(text, find(dialog.getWindow().getDecorView(), text));
        dialog.dismiss();
    }
}
