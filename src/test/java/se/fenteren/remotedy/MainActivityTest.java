/*
 * Checks that launching with a saved player connects and shows the track it is already playing,
 * with its title and artist and the player name as subtitle.
 */
package se.fenteren.remotedy;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {
    @Test
    public void startConnectsToTheSavedPlayerAndShowsWhatItPlays() throws Exception {
        queue(SECOND_SONG);
        rpc("core.playback.play", null);
        launchConnected();
        TextView title = (TextView) activity.findViewById(R.id.title_view);
        // The wait message captures the title as it was before waiting, not the title at timeout.
        waitFor("the playing track in the playback bar, not \"" + title.getText() + "\"", () -> "Second Song".equals(title.getText().toString()));
        assertEquals("Test Artist", ((TextView) activity.findViewById(R.id.artist_view)).getText().toString());
        assertEquals("Mopidy", activity.getSupportActionBar().getSubtitle());
    }
}
