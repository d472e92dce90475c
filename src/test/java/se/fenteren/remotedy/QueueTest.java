/*
 * Checks the queue page against the server's tracklist. The checked row follows the playing track
 * whichever side changes it, the row menu removes a track or clears the queue, and a drag or the
 * menu's move entry reorders tracks on the server. Each test fills the tracklist through rpc, then
 * opens the queue page and waits until rows match serverTitles before acting. openQueue sets the
 * list field that rows and menu read, so it must run first.
 */
package se.fenteren.remotedy;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.android.listviewdragginganimation.DynamicListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import se.fenteren.remotedy.player.model.TlTrack;

@RunWith(RobolectricTestRunner.class)
public class QueueTest extends AppTestSupport {
    /**
     * Null until openQueue sets it.
     */
    DynamicListView list;

    @Test
    public void queueShowsTheTracklistWithThePlayingRowChecked() throws Exception {
        queue(FIRST_SONG, SECOND_SONG, OTHER_SONG);
        rpc("core.playback.play", new JSONObject().put("tlid", tlid(1)));
        openQueue();
        waitFor("the playing row checked", () -> list.getCheckedItemPosition() == 1);
        // Tapping row 2 starts that track on the server, which is checked by comparing tlids.
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        waitFor("the tapped row playing on the server", () -> rpc("core.playback.get_current_tlid", null).equals(tlid(2)));
        waitFor("the tapped row checked", () -> list.getCheckedItemPosition() == 2);
        // A play started on the server side also moves the check, so the page follows the server
        // and not only taps.
        rpc("core.playback.play", new JSONObject().put("tlid", tlid(0)));
        waitFor("the row the server plays checked", () -> list.getCheckedItemPosition() == 0);
    }

    @Test
    public void queueMenuRemovesATrackAndClearsTheQueue() throws Exception {
        queue(FIRST_SONG, SECOND_SONG, OTHER_SONG);
        openQueue();
        // Entry 4 of row 1's menu removes that row's track, Second Song.
        menu(1, 4);
        waitFor("the track removed on the server", () -> serverTitles().equals(Arrays.asList("First Song", "Other Song")));
        waitFor("rows as on the server", () -> rows().equals(serverTitles()));
        // Entry 5 empties the server's whole queue.
        menu(0, 5);
        waitFor("the server's queue cleared", () -> serverTitles().isEmpty());
        waitFor("no rows", () -> rows().isEmpty());
    }

    @Test
    public void dragMovesATrackOnTheServer() throws Exception {
        queue(FIRST_SONG, SECOND_SONG, OTHER_SONG);
        rpc("core.playback.play", new JSONObject().put("tlid", tlid(0)));
        openQueue();
        waitFor("the playing row checked", () -> list.getCheckedItemPosition() == 0);
        // Long press lifts row 0, the moves carry it over rows 1 and 2, and release reports one
        // move: [First, Second, Other] becomes [Second, Other, First].
        longPress(list, 0);
        touch(list, MotionEvent.ACTION_MOVE, 1);
        touch(list, MotionEvent.ACTION_MOVE, 2);
        touch(list, MotionEvent.ACTION_UP, 2);
        waitFor("the server's tracklist reordered", () -> serverTitles().equals(Arrays.asList("Second Song", "Other Song", "First Song")));
        waitFor("rows as on the server", () -> rows().equals(serverTitles()));
        // The playing First Song now sits at position 2, so the check moved with its track.
        waitFor("the playing row still checked", () -> list.getCheckedItemPosition() == 2);
        // The menu's move entry picks up the row at the index the app last read from the server.
        waitFor("the queue read again", () -> ((TlTrack) list.getItemAtPosition(0)).getIndex() == 0);
        // Entry 1 starts a move of row 0 without a long press, so a plain ACTION_DOWN begins the
        // drag; moving onto row 1 turns [Second, Other, First] into [Other, Second, First].
        menu(0, 1);
        touch(list, MotionEvent.ACTION_DOWN, 0);
        touch(list, MotionEvent.ACTION_MOVE, 1);
        touch(list, MotionEvent.ACTION_UP, 1);
        waitFor("the server's tracklist reordered again", () -> serverTitles().equals(Arrays.asList("Other Song", "Second Song", "First Song")));
    }

    void openQueue() throws Exception {
        launchConnected();
        // Page 4 is the queue, as the page titles in ScreensTest show.
        activity.pager.setCurrentItem(4);
        list = (DynamicListView) MainActivity.queueFragment.getView().findViewById(android.R.id.list);
        // Every test thus starts from a page that already matches the server.
        waitFor("the server's tracklist in the queue", () -> rows().equals(serverTitles()));
    }

    /**
     * Opens the row's menu with its overflow button and taps the entry.
     */
    void menu(int row, int entry) throws Exception {
        list.getChildAt(row).findViewById(R.id.overflow).performClick();
        idle(100);
        // The entries of the row's menu are in the pop_list of the latest dialog; entry is their
        // position in it.
        ListView entries = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.pop_list);
        entries.performItemClick(entries.getChildAt(entry), entry, entry);
        idle(100);
    }

    /**
     * Reads only laid-out children, so a queue longer than the screen would be cut to its visible
     * rows.
     */
    List<String> rows() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.image_title)).getText().toString());
        }
        return titles;
    }

    /**
     * Asks the server again on every call, so index follows the current order, not the order the
     * tracks were queued in.
     */
    static int tlid(int index) throws Exception {
        return ((JSONArray) rpc("core.tracklist.get_tl_tracks", null)).getJSONObject(index).getInt("tlid");
    }

    /**
     * Track names in the server's current tracklist order; empty once the queue is cleared.
     */
    static List<String> serverTitles() throws Exception {
        JSONArray tracks = (JSONArray) rpc("core.tracklist.get_tracks", null);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tracks.length(); i++) {
            titles.add(tracks.getJSONObject(i).getString("name"));
        }
        return titles;
    }
}
