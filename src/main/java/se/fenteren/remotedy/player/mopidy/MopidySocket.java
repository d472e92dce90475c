/*
 * Receives WebSocket callbacks for one MopidyConnection and turns them into calls on it. Incoming
 * text goes to handleEvent or handleMessage. Open, close and error callbacks write the
 * connection's connected, connecting and playbackState fields directly. The string constants serve
 * two uses: event names compared with equals in handleEvent, and request methods that
 * MopidyConnection also uses as reply-id prefixes.
 */
package se.fenteren.remotedy.player.mopidy;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebSocket to a Mopidy server; passes replies and events on to the connection
 * and reports the socket's state to the listeners.
 */
@SuppressWarnings("unchecked")
final class MopidySocket extends WebSocketClient {

	private MopidyConnection connection;

	public static final String VOLUME_CHANGED = "volume_changed";
	public static final String TL_TRACKPLAYBACK_STARTED = "track_playback_started";
	public static final String TL_TRACKPLAYBACK_ENDED = "track_playback_ended";
	public static final String TL_TRACKPLAYBACK_PAUSED = "track_playback_paused";
	public static final String TL_TRACKPLAYBACK_RESUMED = "track_playback_resumed";
	
	public static final String PLAYBACK_STATE_CHANGED = "playback_state_changed";
	
	public static final String PLAYLISTS_LOADED = "playlists_loaded";
	public static final String TRACKLIST_CHANGED = "tracklist_changed"; 	
	
	/**
	 * Changing a method name here also changes which handleMessage branch its reply reaches.
	 */
	public static final String PLAYBACK_PLAY = "core.playback.play";
	public static final String PLAYBACK_STOP = "core.playback.stop";
	
	public static final String MUTE_CHANGED = "mute_changed";
	
	public static final String SEEKED = "seeked";
	
	public static final String PLAYLISTS_GET_PL = "core.playlists.as_list";
	
	public static final String TRACK = "core.playback.get_current_track";

	MopidySocket(MopidyConnection connection, URI uri) {
		super(uri);
		this.connection = connection;
	}

	/**
	 * Marks playback stopped but leaves connected and connecting unchanged; null listeners are
	 * skipped.
	 */
	@Override
	public final void onError(Exception ex) {
		connection.playbackState = 2;
		ex.printStackTrace();

		synchronized (connection.listeners)
		{
			for (PlayerControl listener : (Collection<PlayerControl>) connection.listeners.values()) {
				if (listener != null) {
					listener.requestFailed();
				}
			}
		}
	}

	// messages with an event are events, messages with a result are replies
	@Override
	public final void onMessage(String message) {
		JSONObject messageObject = null;
		try {
			messageObject = new JSONObject(message);
		}
		catch (JSONException ex) {

		}
		// Text that is not JSON is dropped. The event key is checked first, so a message with both
		// event and result is handled as an event, and one with neither is ignored.
		if (messageObject != null) {
			try {
				messageObject.getString("event");
				connection.handleEvent(message);
			}
			catch (JSONException e1) {
				try {
					messageObject.getString("result");
					connection.handleMessage(message);
				}
				catch (JSONException e2) {					
				}
				catch (OutOfMemoryError e) {
					// An out-of-memory error while handling a large message is caught and a
					// collection is requested, instead of the error leaving the callback.
					System.gc();
				}
			}
			catch (OutOfMemoryError e) {
				System.gc();
			}

		}

	}

	@Override
	public final void onClose(int code, String reason, boolean remote) {
		// Clearing both flags lets a later connect call open a new socket.
		connection.connected = false;
		connection.connecting = false;
		connection.playbackState = 2;

		synchronized (connection.listeners)
		{
			for (PlayerControl listener : (Collection<PlayerControl>) connection.listeners.values()) {
				listener.disconnected();
			}
		}
	}

	@Override
	public final void onOpen(ServerHandshake handshake) {
		try {
			connection.connected = true;
			connection.connecting = false;
			
			// A copy taken under the lock: connected takes MainActivity.lock, which a thread adding
			// listeners may hold.
			ArrayList listeners;
			synchronized (connection.listeners)
			{
				listeners = new ArrayList(connection.listeners.values());
			}
			for (PlayerControl listener : (Collection<PlayerControl>) listeners) {
				listener.connected(connection.host, connection.port);
			}
		}
		catch (Exception ex) {
			// close this socket and report the failure
			close();
			for (PlayerControl listener : (Collection<PlayerControl>) connection.listeners.values()) {
				listener.requestFailed();
			}	
		}
	}
}
