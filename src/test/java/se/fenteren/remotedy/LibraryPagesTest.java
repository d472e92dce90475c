/*
 * Drives the launched app's search, browse and playlist pages against the local Mopidy library of
 * four songs on two albums. rows reads each page back as "name / artists" strings. search, click,
 * open and menu imitate what a user does. open waits for a row before clicking it and then for an
 * expected row, so every step waits for the server's reply. Besides page contents, the tests check
 * three behaviours. The end-of-list paging of "Show all tracks" appends a single page. An album
 * popup starts playback from the album's first track. A listener that removes itself during a
 * reply does not hide that reply from the next listener.
 */
package se.fenteren.remotedy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.support.v4.app.ListFragment;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import se.fenteren.remotedy.player.model.Item;
import se.fenteren.remotedy.player.model.Track;
import se.fenteren.remotedy.player.mopidy.MopidyConnection;
import se.fenteren.remotedy.ui.fragment.callback.ResultCallback;

/**
 * Search, browse, queue and playlists pages of the launched app against the local Mopidy.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryPagesTest extends AppTestSupport {
    /**
     * A TreeSet, so comparisons ignore the order in which Mopidy returns the tracks.
     */
    static final Set<String> ALL_SONGS = new TreeSet<String>(Arrays.asList("First Song / Test Artist", "Other Song / Other Artist",
            "Second Song / Test Artist", "Third Song / Test Artist"));

    @Test
    public void searchShowsTracksByCategoryAndAllOfThemOnShowAll() throws Exception {
        launchConnected();
        ListFragment page = search("song");
        waitFor("the results", () -> rows(page).contains("Show all tracks"));
        // Mopidy-Local finds tracks only, in no set order: three of the four, then "show all"
        List<String> rows = rows(page);
        // Seven rows are expected: Artists and Tracks, three songs, then "Show all tracks" and
        // Albums. The slices 0..2 and 5..end pin the fixed rows, while the songs between them are
        // checked as a set.
        assertEquals("[Artists, Tracks], [Show all tracks, Albums]", rows.subList(0, 2) + ", " + rows.subList(5, rows.size()));
        assertTrue(ALL_SONGS.containsAll(rows.subList(2, 5)));

        click(page, rows.indexOf("Show all tracks"));
        // The list's end is reported three times before any page is appended: one page follows.
        AbsListView.OnScrollListener scroll = shadowOf(page.getListView()).getOnScrollListener();
        // Holding the main queue's lock stops other threads from posting to the main thread. The
        // three end-of-list reports and the 300 ms for replies to arrive therefore all happen
        // before any reply can be appended.
        synchronized (Looper.getMainLooper().getQueue()) {
            for (int i = 0; i < 3; i++) {
                // First row 0, 4 visible and 4 in total: the last row is on screen, which counts
                // as reaching the end.
                scroll.onScroll(page.getListView(), 0, 4, 4);
            }
            Thread.sleep(300);
        }
        // Five rows: the leading row plus the four songs.
        waitFor("all four tracks, not " + rows(page), () -> rows(page).size() == 5);
        // Idling again and counting once more shows that the later reports did not append a second
        // page.
        idle(300);
        assertEquals(5, rows(page).size());
        assertEquals(ALL_SONGS, new TreeSet<String>(rows(page).subList(1, 5)));
        // Only a search with results shows the source and its menu.
        assertTrue(page.getView().findViewById(R.id.titleLabel).isShown() && page.getView().findViewById(R.id.menuButton).isShown());
    }

    @Test
    public void playAlbumPlaysTheAlbumFromItsFirstTrack() throws Exception {
        // A different song is queued beforehand, so FIRST_SONG playing can only come from the
        // album action.
        queue(OTHER_SONG);
        launchConnected();
        activity.showPager(1);
        ListView browse = MainActivity.browseFragment.getListView();
        assertFalse(MainActivity.browseFragment.getView().findViewById(R.id.menuButton).isShown());
        ScreensTest.tap(browse, "Local media");
        ScreensTest.tap(browse, "Albums");
        // A long press followed by a lift on the same row opens the album's popup, tagged
        // browseAlbumPopup.
        longPress(browse, ScreensTest.row(browse, "First Album"));
        touch(browse, MotionEvent.ACTION_UP, ScreensTest.row(browse, "First Album"));
        idle(100);
        DialogFragment popup = (DialogFragment) activity.getFragmentManager().findFragmentByTag("browseAlbumPopup");
        ((ListView) popup.getDialog().findViewById(R.id.player_listView)).performItemClick(null, 0, 0);
        waitFor("the album's first track playing", () -> "playing".equals(rpc("core.playback.get_state", null))
                && FIRST_SONG.equals(current()));
    }

    @Test
    public void browsingGoesThroughFoldersDownToTracks() throws Exception {
        launchConnected();
        activity.showPager(1);
        ListFragment page = MainActivity.browseFragment;
        open(page, "Local media", "Albums");
        open(page, "Albums", "First Album");
        open(page, "First Album", "Third Song / Test Artist");
        // open waits for the album's last track, and then the whole list is compared in order.
        assertEquals("[First Song / Test Artist, Second Song / Test Artist, Third Song / Test Artist]", rows(page).toString());
    }

    @Test
    public void anEmptyPlaylistOpensEmpty() throws Exception {
        launchConnected();
        activity.showPager(2);
        ListFragment page = MainActivity.playlistsFragment;
        waitFor("the playlists", () -> rows(page).contains("Empty"));
        click(page, rows(page).indexOf("Empty"));
        // The wait message carries the current rows, so a failure shows what the playlist listed
        // instead.
        waitFor("an empty list, not " + rows(page), () -> rows(page).isEmpty());
    }

    /**
     * A callback that removes itself from the connection when the track is added (the track menu's
     * Play) must not keep a listener after it from hearing that reply.
     */
    @Test
    public void aCallbackRemovingItselfLeavesTheReplyToLaterListeners() throws Exception {
        queue(FIRST_SONG);
        launchConnected();
        ListFragment page = search("other");
        waitFor("the results", () -> rows(page).contains("Other Song / Other Artist"));
        // A one-element array, so the anonymous callback can store the reply in an effectively
        // final local.
        HashMap[] added = new HashMap[1];
        DialogFragment menu = menu(page, rows(page).indexOf("Other Song / Other Artist"), "playlistPopup");
        // The same hash as "BrowseTrackPopup", so it comes right after the menu's callback in the map.
        MopidyConnection.getInstance().addListener("BrowseTrackQPpup", new ResultCallback() {
            @Override
            public void tracksAdded(HashMap tracks) {
                added[0] = tracks;
            }
        });
        ((ListView) menu.getDialog().findViewById(R.id.pop_list)).performItemClick(null, 0, 0);
        waitFor("the added track playing", () -> "playing".equals(rpc("core.playback.get_state", null))
                && OTHER_SONG.equals(current()));
        // Passes only if the reply reached this listener after the menu's callback had removed
        // itself.
        waitFor("the reply at the later listener", () -> added[0] != null);
    }

    ListFragment search(String query) throws Exception {
        activity.showPager(0);
        ListFragment page = MainActivity.searchFragment;
        ((SearchView) page.getView().findViewById(R.id.search)).setQuery(query, true);
        return page;
    }

    /**
     * The rows a page lists: each item's name, and a track's artists after a slash.
     */
    static List<String> rows(ListFragment page) {
        ListAdapter adapter = page.getListAdapter();
        List<String> rows = new ArrayList<String>();
        // A null adapter, before a page has loaded, gives an empty list.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Item item = (Item) adapter.getItem(i);
            rows.add(item instanceof Track ? item.getName() + " / " + ((Track) item).getArtistNames() : item.getName());
        }
        return rows;
    }

    static void click(ListFragment page, int row) {
        ListView list = page.getListView();
        // row serves as both the position and the id of the click.
        list.performItemClick(page.getListAdapter().getView(row, null, list), row, row);
    }

    /**
     * Opens the named row and waits until the page shows the expected row.
     */
    static void open(ListFragment page, String row, String expected) throws Exception {
        waitFor(row + " among " + rows(page), () -> rows(page).contains(row));
        click(page, rows(page).indexOf(row));
        waitFor(expected + " among " + rows(page), () -> rows(page).contains(expected));
    }

    /**
     * Opens a row's menu with its overflow button.
     */
    DialogFragment menu(ListFragment page, int row, String tag) throws Exception {
        // The row view is built from the adapter rather than found on screen, so the row does not
        // need to be visible.
        page.getListAdapter().getView(row, null, page.getListView()).findViewById(R.id.overflow).performClick();
        idle(100);
        // Returns null when no fragment with the tag was shown.
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }
}
