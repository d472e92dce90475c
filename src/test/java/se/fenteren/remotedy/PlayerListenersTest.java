package se.fenteren.remotedy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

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
        assertEquals("Test Artist\nFirst Album", artist.getText().toString());
        activity.pager.setCurrentItem(3);
        idle(100);
        assertTrue(title.isShown() && play.isShown());
        waitFor("the pause button", () -> icon(play) == R.drawable.ic_av_pause);

        rpc("core.playback.pause", null);
        waitFor("the play button after a pause", () -> icon(play) == R.drawable.ic_av_play_arrow);
        rpc("core.playback.resume", null);
        waitFor("the pause button after a resume", () -> icon(play) == R.drawable.ic_av_pause);
        rpc("core.playback.next", null);
        waitFor("the next track", () -> "Other Song".equals(title.getText().toString()));
        assertEquals("Other Artist\nSecond Album", artist.getText().toString());
    }

    static int icon(ImageView view) {
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
