/*
 * Checks that the now-playing views follow Mopidy, both at launch and when the server changes on
 * its own. rpc pauses, resumes and skips on the server, and the tests wait for the title, artist
 * line, play/pause icon and total time to catch up. loose builds Track models that have artists
 * but no album, and icon reads which drawable resource an ImageView shows.
 */
package se.fenteren.remotedy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The connection's replies and the server's events reach the listeners that the app registers.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerListenersTest extends AppTestSupport {

    @Test
    public void nowPlayingFollowsTheServer() throws Exception {
        queue(FIRST_SONG, OTHER_SONG);
        rpc("core.playback.play", null);
        launchConnected();
        TextView title = (TextView) activity.findViewById(R.id.text_playing_name);
        TextView artist = (TextView) activity.findViewById(R.id.text_playing_artist);
        ImageView play = (ImageView) activity.findViewById(R.id.button_play);
        waitFor("the current track", () -> "First Song".equals(title.getText().toString()));
        // With an album, the artist line carries the album name after a newline.
        assertEquals("Test Artist\nFirst Album", artist.getText().toString());
        // Page 3 of the pager is where the title and play button are asserted to be shown.
        activity.pager.setCurrentItem(3);
        idle(100);
        assertTrue(title.isShown() && play.isShown());
        waitFor("the pause button", () -> icon(play) == R.drawable.ic_av_pause);

        // Changed on the server only, so the icon must follow a server event, not a click.
        rpc("core.playback.pause", null);
        waitFor("the play button after a pause", () -> icon(play) == R.drawable.ic_av_play_arrow);
        rpc("core.playback.resume", null);
        waitFor("the pause button after a resume", () -> icon(play) == R.drawable.ic_av_pause);
        rpc("core.playback.next", null);
        waitFor("the next track", () -> "Other Song".equals(title.getText().toString()));
        assertEquals("Other Artist\nSecond Album", artist.getText().toString());
    }

    @Test
    public void aTrackWithoutAnAlbumShowsItsArtistsAndLength() throws Exception {
        queue();
        // Raw Track models are added, so these tracks have no album.
        rpc("core.tracklist.add", new JSONObject().put("tracks", new JSONArray().put(loose(FIRST_SONG, "Loose Song", 61000))
                .put(loose(OTHER_SONG, "Loose Other", 122000))));
        rpc("core.playback.play", null);
        launchConnected();
        TextView artist = (TextView) activity.findViewById(R.id.text_playing_artist);
        TextView total = (TextView) activity.findViewById(R.id.time_total);
        // 61000 ms is 61 s, shown as 01:01; the second track's 122000 ms gives 02:02.
        waitFor("the length of the track playing at the start", () -> "01:01".equals(total.getText().toString()));
        // Without an album, the artist line holds the artists alone, with no newline.
        assertEquals("Test Artist", artist.getText().toString());
        rpc("core.playback.next", null);
        waitFor("the next track's length", () -> "02:02".equals(total.getText().toString()));
    }

    /**
     * A track by Test Artist that names no album.
     */
    static JSONObject loose(String uri, String name, int length) throws Exception {
        return new JSONObject().put("__model__", "Track").put("uri", uri).put("name", name).put("length", length)
                .put("artists", new JSONArray().put(new JSONObject().put("__model__", "Artist").put("name", "Test Artist")));
    }

    static int icon(ImageView view) {
        // 0 when no drawable is set; 0 is never a valid resource id, so the waits keep polling.
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
