/*
 * Drives MainActivity under Robolectric through player handling: it adds a player from a start
 * with no saved player and connects to it through the picker, renames the saved player from the
 * Settings list, and taps each About row to check what it opens. The static helpers fill and read
 * dialog fields and read the name column of player rows, and drawerTitles collects the drawer's
 * entry titles so a test can check that the drawer follows the player list. Clicks post their work
 * instead of running it at once, so idle or waitFor comes between a click and its checks.
 */
package se.fenteren.remotedy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import se.fenteren.remotedy.player.mopidy.MopidyConnection;
import se.fenteren.remotedy.ui.menu.DrawableItem;

/**
 * The players in Settings, the add-player dialog, the player picker and the About rows.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayersAndAboutTest extends AppTestSupport {
    @Test
    public void addAPlayerAndConnectToItFromThePicker() throws Exception {
        // Marks the start as not the first, as StartApp also does, but writes no jsonServers, so
        // the app starts with no saved player.
        context().getSharedPreferences("se.fenteren.remotedy", 0).edit().putString("notFirstAppStart", "true").commit();
        launch();
        // With no player the start gives up after ten seconds and offers the players.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        waitFor("the no-player panel", () -> "PLAYERS".equals(activity.miniNextButton.getText().toString()));
        // While the mini panel reads PLAYERS, its play button opens the list of saved players.
        activity.miniPlayButton.performClick();
        idle(100);
        ListView players = (ListView) activity.findViewById(R.id.listView);
        // Only the trailing Add row is present, so position 0 is Add.
        assertEquals(List.of("Add"), names(players));
        players.performItemClick(players.getChildAt(0), 0, 0);
        idle(100);
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        Button submit = add.getButton(AlertDialog.BUTTON_POSITIVE);
        type(add, R.id.edittext_playername, "Local");
        type(add, R.id.edittext_ip, HOST);
        // Name and host are typed but the port is still empty, so submit must stay off; the port
        // alone turns it on below.
        assertFalse(submit.isEnabled());
        type(add, R.id.edittext_port, String.valueOf(PORT));
        assertTrue(submit.isEnabled());
        submit.performClick();
        idle(100);
        // The new player is placed ahead of the Add row, which stays last.
        assertEquals(List.of("Local", "Add"), names(players));
        assertTrue(drawerTitles().contains("Local"));

        activity.onBackPressed();
        // Back in the main screen, the next button, still reading PLAYERS, opens the picker
        // dialog.
        activity.miniNextButton.performClick();
        idle(100);
        ListView picker = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.discovery_list_view);
        // Unlike the Settings list, the picker has no Add row.
        assertEquals(List.of("Local"), names(picker));
        picker.performItemClick(picker.getChildAt(0), 0, 0);
        waitFor("connected", () -> MopidyConnection.getInstance().isConnected());
        waitFor("the player's name as subtitle", () -> "Local".equals(activity.getSupportActionBar().getSubtitle()));
    }

    @Test
    public void editAPlayerFromTheSettingsSelection() throws Exception {
        // launchConnected starts with one saved player named Mopidy at HOST and PORT, as the field
        // checks below show.
        launchConnected();
        drawer("Settings");
        ListView players = (ListView) activity.findViewById(R.id.listView);
        players.performItemClick(players.getChildAt(0), 0, 0);
        // The row's icon flips; the selection starts an action mode with Edit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // find looks through the whole window for a view with the text Edit, which the action mode
        // shows.
        find(activity.getWindow().getDecorView(), "Edit").performClick();
        idle(100);
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Mopidy", text(edit, R.id.edittext_playername));
        assertEquals(HOST, text(edit, R.id.edittext_ip));
        assertEquals(String.valueOf(PORT), text(edit, R.id.edittext_port));
        // Only the name changes; host and port keep the values checked above.
        type(edit, R.id.edittext_playername, "Renamed");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(List.of("Renamed", "Add"), names(players));
        assertTrue(drawerTitles().contains("Renamed"));
        // The old name is gone from the drawer, so a rename replaces the entry rather than adding
        // a second one.
        assertFalse(drawerTitles().contains("Mopidy"));
        // The rename reaches the jsonServers preference, the key StartApp seeds saved players
        // under.
        assertTrue(context().getSharedPreferences("se.fenteren.remotedy", 0).getString("jsonServers", "").contains("Renamed"));
    }

    @Test
    public void aboutRowsShowHelpTheStorePageLicensesAndTheVersion() throws Exception {
        launchConnected();
        drawer("About/Help");
        ListView rows = (ListView) activity.findViewById(R.id.menu_listview);
        // Rows by position: 0 opens setup help, 2 is the store page, 3 is licenses, and 4 and 5
        // are version and credits; row 1 is not tapped.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // dialogShows dismisses the dialog it checked, so the next tap starts with no open dialog.
        ScreensTest.dialogShows("Setup");
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        // The rate row opens no dialog; it starts an ACTION_VIEW activity on the market URI of the
        // app's package.
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=se.fenteren.remotedy", rate.getDataString());
        rows.performItemClick(rows.getChildAt(3), 3, 3);
        ScreensTest.dialogShows("Open Source Licenses");
        Dialog licenses = ShadowDialog.getLatestDialog();
        assertNotNull(find(rows, "v1.0"));
        // Version and credits open nothing.
        for (int row = 4; row < 6; row++) {
            rows.performItemClick(rows.getChildAt(row), row, row);
        }
        idle(100);
        // No new activity, and the latest dialog is still the dismissed licenses one, so rows 4
        // and 5 started and showed nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertSame(licenses, ShadowDialog.getLatestDialog());
    }

    /**
     * Sets the whole text at once rather than key by key; the submit button's enabled state above
     * still follows it.
     */
    static void type(AlertDialog dialog, int field, String text) {
        ((TextView) dialog.findViewById(field)).setText(text);
    }

    static String text(AlertDialog dialog, int field) {
        return ((TextView) dialog.findViewById(field)).getText().toString();
    }

    /**
     * Reads only children the list has laid out, so a list longer than the screen would be cut to
     * its visible rows.
     */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.player_choice_name_text)).getText().toString());
        }
        return names;
    }

    /**
     * Walks the adapter by getCount, not the laid-out children, so entries off screen count too;
     * items that are not DrawableItem are skipped.
     */
    List<String> drawerTitles() {
        ListView drawer = (ListView) activity.findViewById(R.id.drawer_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < drawer.getCount(); i++) {
            if (drawer.getItemAtPosition(i) instanceof DrawableItem) {
                titles.add(((DrawableItem) drawer.getItemAtPosition(i)).getTitle());
            }
        }
        return titles;
    }
}
