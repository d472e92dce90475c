/*
 * Tests MopidyConnection directly. The Recorder listener stores what each callback receives, and
 * the tests fire requests and wait until the matching field fills. They then compare the result
 * with what rpc fetches from the server itself. connect registers the recorder and connects
 * without the activity. launchAndListen starts the connected app first and adds the recorder
 * beside the app's listeners, which is needed when replies become models that read the app's
 * current server. browse clears the last reply before each request so every wait sees a fresh one.
 */
package se.fenteren.remotedy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import se.fenteren.remotedy.player.model.Item;
import se.fenteren.remotedy.player.model.TlTrack;
import se.fenteren.remotedy.player.model.Track;
import se.fenteren.remotedy.player.mopidy.MopidyConnection;
import se.fenteren.remotedy.ui.RemoteDevice;
import se.fenteren.remotedy.ui.fragment.callback.ResultCallback;

/**
 * The connection on its own against the local Mopidy: the socket, its replies and the models that
 * the replies become on their way to a listener.
 */
@RunWith(RobolectricTestRunner.class)
public class MopidyConnectionTest extends AppTestSupport {
    /**
     * The connection is a singleton shared with the app, so the recorder is added under its own
     * name, "Test".
     */
    MopidyConnection connection = MopidyConnection.getInstance();
    Recorder recorder = new Recorder();

    static class Recorder extends ResultCallback {
        /**
         * Volatile, so values written by the callbacks are seen by the test thread that polls
         * them.
         */
        volatile int port, failures;
        volatile boolean disconnected;
        volatile String version;
        volatile Track track;
        volatile ArrayList items, tracks;

        @Override public void connected(String host, int port) { this.port = port; }
        @Override public void disconnected() { disconnected = true; }
        @Override public void requestFailed() { failures++; }
        @Override public void setVersion(String version) { this.version = version; }
        @Override public void showTrack(Track track) { this.track = track; }
        @Override public void setTracks(ArrayList tracks) { this.tracks = tracks; }
        @Override public void showBrowseResults(ArrayList results) { items = results; }
    }

    /**
     * Connects the connection alone, without the app.
     */
    void connect() throws Exception {
        connection.addListener("Test", recorder);
        connection.connect(new RemoteDevice(HOST, "Mopidy", PORT));
        // The port reported through connected is the sign that the socket is up.
        waitFor("connected", () -> recorder.port == PORT);
    }

    /**
     * The models read the app's current server, so these tests listen beside the launched app.
     */
    void launchAndListen() throws Exception {
        launchConnected();
        connection.addListener("Test", recorder);
    }

    @Test
    public void aReplyReachesTheListener() throws Exception {
        connect();
        connection.sendRequestNoParams("core.get_version");
        waitFor("the version", () -> recorder.version != null);
        // The version passed to the listener must equal the server's own reply to the same method.
        assertEquals(rpc("core.get_version", null), recorder.version);
    }

    @Test
    public void requestsOnAClosedSocketFailToTheListeners() throws Exception {
        connect();
        connection.disconnect();
        waitFor("closed", () -> recorder.disconnected);
        // Both calls go out on the closed socket and each reports one requestFailed, hence the
        // expected 2.
        connection.requestTracklist();
        connection.mute(true);
        assertEquals(2, recorder.failures);
    }

    @Test
    public void refsBecomeItemsOfTheirType() throws Exception {
        launchAndListen();
        // Each entry lists as its type and then its name; the type numbers are compared as
        // returned.
        assertEquals("[2 Local media]", browse(null));
        assertEquals("[0 First Album, 0 Second Album]", browse("local:directory?type=album"));
        assertEquals("[1 Other Artist, 1 Test Artist]", browse("local:directory?type=artist"));
        assertEquals("[4 First Song, 4 Other Song, 4 Second Song, 4 Third Song]", browse("local:directory?type=track"));
        // A browse Ref carries no artists, so the artist names are null rather than empty.
        assertNull("a Ref has no artists", ((Track) recorder.items.get(0)).getArtistNames());
    }

    @Test
    public void tracksAndTlTracksComeWithTheirFields() throws Exception {
        queue(SECOND_SONG, OTHER_SONG);
        rpc("core.playback.play", null);
        launchAndListen();
        connection.requestCurrentTrack();
        waitFor("the current track", () -> recorder.track != null);
        Track track = recorder.track;
        assertEquals("Second Song by Test Artist on First Album", track.getName() + " by " + track.getArtistNames() + " on " + track.getAlbum().getName());
        JSONArray server = (JSONArray) rpc("core.tracklist.get_tl_tracks", null);
        // The length must match the server's first tl_track exactly.
        assertEquals(server.getJSONObject(0).getJSONObject("track").getInt("length"), track.getLength());

        connection.requestTracklist();
        waitFor("the tracklist", () -> recorder.tracks != null);
        TlTrack other = (TlTrack) recorder.tracks.get(1);
        assertEquals(2, recorder.tracks.size());
        assertEquals("Other Song by Other Artist", other.getName() + " by " + other.getArtistNames());
        // tlid and index describe the queue position: the second entry has index 1.
        assertEquals(server.getJSONObject(1).getInt("tlid"), other.getTlid());
        assertEquals(1, other.getIndex());
        assertEquals("a queue row", 5, other.getType());
    }

    /**
     * Browses a uri (null: the root) and lists the items as "type name".
     */
    String browse(String uri) throws Exception {
        // Without this reset, the previous reply would satisfy the wait at once.
        recorder.items = null;
        if (uri == null) {
            connection.browseRoot();
        } else {
            connection.browseUri(uri);
        }
        waitFor("the browse reply of " + uri, () -> recorder.items != null);
        ArrayList names = new ArrayList();
        for (Object item : recorder.items) {
            names.add(((Item) item).getType() + " " + ((Item) item).getName());
        }
        return names.toString();
    }
}
