/*
 * Keeps one shared JSON-RPC 2.0 client for a Mopidy server over a WebSocket, and passes replies
 * and server events on to registered PlayerControl listeners. Public methods build a request and
 * send it through sendRequest or sendRequestWithArray. Each request gets an id made of the method
 * name plus a running counter. MopidySocket hands incoming text to handleMessage or handleEvent.
 * handleMessage picks its branch by the id's method prefix, updates cached state such as playback,
 * mute, random, repeat and playlists, then notifies listeners. The connecting and connected flags
 * are written both here and by the socket's callbacks, and reset clears them.
 */
package se.fenteren.remotedy.player.mopidy;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.jmdns.ServiceInfo;

import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.fenteren.remotedy.player.JsonHelper;

import se.fenteren.remotedy.MainActivity;
import se.fenteren.remotedy.player.PlaylistJson;
import se.fenteren.remotedy.player.model.SearchResult;
import se.fenteren.remotedy.player.model.TlTrack;
import se.fenteren.remotedy.player.model.Track;

public final class MopidyConnection {

    /**
     * Created lazily by getInstance; the constructor is public too, so other instances can exist
     * beside this one.
     */
    private static MopidyConnection instance;

	/**
	 * Written by connect and by the socket's onOpen and onClose. Together they stop connect from
	 * opening a second socket while one is pending or open.
	 */
	boolean connected;
	boolean connecting;
	/**
	 * Maps a caller's key to its PlayerControl. Adding with an existing key replaces the old
	 * listener. Most fan-out loops here and in the socket lock on this map.
	 */
	HashMap listeners;
	String host;
	int port;
	private MopidySocket socket;
	public static boolean verbose = false;
	private String url;
	private ServiceInfo server;
	/**
	 * Appended to every request id, so repeated calls to one method get distinct ids. For example,
	 * a get_state request sent when the counter is 2 gets the id core.playback.get_state2, and the
	 * counter moves to 3.
	 */
	private int requestCounter;
	// 0 = playing, 1 = paused, 2 = stopped
	int playbackState;
	/**
	 * Cached server flags. They change only when a get reply arrives, and muted also on a
	 * mute_changed event; the set methods never write them.
	 */
	private boolean muted;
	private boolean repeat;
	private boolean random;
	/**
	 * Taken before the socket call, so it is updated even when the send then fails.
	 */
	private long lastSendTime;
	private String version;
	
	/**
	 * Playlist JSON keyed by Integer position 0..n-1. The map below holds the parsed Playlist
	 * keyed by uri; both are rebuilt together on each playlist list reply.
	 */
	private HashMap playlistJsons;
	private HashMap playlistsByUri;
	
	/**
	 * Starts disconnected and stopped (state 2) with no listeners; no socket exists until connect
	 * runs.
	 */
	public MopidyConnection() {
		listeners = new HashMap();
		playlistJsons = new HashMap();
		playlistsByUri = new HashMap();
		connected = false;
		connecting = false;
		requestCounter = 0;
		playbackState = 2;
		muted = false;
		repeat = false;
		random = false;
	}
	
	public static MopidyConnection getInstance() {
		if (instance == null) {
			instance = new MopidyConnection();
		}
		return instance;
	}
	
	/**
	 * Reads the error object's message only to check that the reply has that shape. If the text is
	 * not JSON, or either key is missing, the exception is dropped and no listener hears of it.
	 */
	private void handleError(String string) {
		JSONObject error;
		try {
			error = new JSONObject(string).getJSONObject("error");
			error.getString("message");
			
			// the reply is an error: report the failed request
			for (PlayerControl listener : (Collection<PlayerControl>) listeners.values()) {
				listener.requestFailed();
			}
		} catch (JSONException e){
			
		}
	}

	public final void connect(ServiceInfo server) {
		this.server = server;
		
		String host = server.getHostAddresses()[0];
		int port = server.getPort();
		if (!connecting && !connected) {
			connecting = true;
			this.host = host;
			this.port = port;
			this.url = "ws://" + host + ':' + port + "/mopidy/ws/";
			
			URI uri = null;
			try {
				uri = new URI(url);
			} catch (URISyntaxException e) {
				e.printStackTrace();
				connecting = false;
				return;
			}
			try {
				socket = new MopidySocket(this, uri);
				// WebSocketClient.connect returns without waiting for the handshake. connecting
				// stays true until the socket's onOpen or onClose changes it.
				socket.connect();
			} catch (Exception e) {
				// No attempt is pending, so a later call may try again.
				connecting = false;
			}
		}
	}

	public final void removeListener(String key) {
		synchronized (listeners) {
			listeners.remove(key);
		}
	}

	/**
	 * Builds an object with jsonrpc, id, method and optional params, and sends it as text. The id
	 * is method, then the extra parameter text, then the counter, and handleMessage routes the
	 * reply by the id's prefix. If there is no socket, or the socket reports it is not connected,
	 * the request is dropped without retry and every listener gets requestFailed.
	 */
	public final void sendRequest(String method, String paramter, JSONObject params)
	{
		if (socket != null) {
			JSONObject job = new JSONObject();
			try {
				job.put("jsonrpc", "2.0");
				job.put("id", method + paramter + requestCounter++);
				job.put("method", method);
				if (params != null) {
					job.put("params", params);
				}
			} catch (JSONException e) {
				
			}
			
			try {
				lastSendTime = System.currentTimeMillis();
				socket.send(job.toString());
			}
			catch (WebsocketNotConnectedException ex) {
				ex.printStackTrace();

				synchronized (listeners)
				{
					for (PlayerControl listener : (Collection<PlayerControl>) listeners.values()) {
						listener.requestFailed();
					}
				}
			}
		}
		else {
			// not connected: the request fails
			synchronized (listeners)
			{
				for (PlayerControl listener : (Collection<PlayerControl>) listeners.values()) {
					listener.requestFailed();
				}
			}
		}
	}
	
	/**
	 * Same as sendRequest but with positional params as a JSON array; in this class it carries the
	 * set_mute, set_random and set_repeat calls. Its ids are method plus counter.
	 */
	public final void sendRequestWithArray(String method, JSONArray paramsArray) {
		if (socket != null) {
			JSONObject job = new JSONObject();
			try {
				job.put("jsonrpc", "2.0");
				job.put("id", method + requestCounter++);
				job.put("method", method);
				job.put("params", paramsArray);
			}
			catch (JSONException e) {

			}

			try {
				lastSendTime = System.currentTimeMillis();
				socket.send(job.toString());
			}
			catch (WebsocketNotConnectedException ex) {
				ex.printStackTrace();

				for (PlayerControl listener : (Collection<PlayerControl>) listeners.values())
				{
					listener.requestFailed();
				}
			}
		}
		else {
			// not connected: the request fails
			for (PlayerControl listener : (Collection<PlayerControl>) listeners.values()) {
				listener.requestFailed();
			}
		}
	}

	/**
	 * Both helpers pass an empty parameter, so the reply id is just the method name followed by
	 * the counter.
	 */
	public final void sendRequestNoParams(String method)
	{
		sendRequest(method, "", null);
	}

	public final void sendRequestWithParams(String method, JSONObject params)
	{
		sendRequest(method, "", params);
	}

	public final void addListener(String key, PlayerControl listener) {
		synchronized (listeners) {
			listeners.put(key, listener);
		}
	}
	
	// adds all given URIs to the tracklist
	public final void addUris(ArrayList uris) {		
		try {
			JSONObject params = new JSONObject();
			
			JSONArray pUris = new JSONArray();
			// Copies the URIs by index so they keep their order in the request. An empty list
			// still sends an empty uris array.
			for (int i=0; i < uris.size(); i++) {
				pUris.put(i, uris.get(i));
			}
			params.put("uris", pUris);
			
			this.sendRequestWithParams("core.tracklist.add", params);
		}
		catch (JSONException e) {

		}
	}

	/**
	 * The flags are cleared at once instead of waiting for the socket's onClose. onClose clears
	 * them again and tells listeners disconnected.
	 */
	public final void disconnect() {
		if (socket != null) {
			socket.close();
		}
		reset();
	}

	// handles the reply to a request; the request's method is the prefix of the reply's id
	final synchronized void handleMessage(String message) {

		// The outer catch drops any other failure, such as a NumberFormatException from the time
		// or volume branches, so such exceptions do not reach the socket thread.
		try {
			try {
				JSONObject messageObject = new JSONObject(message);

				// A missing result or id key throws JSONException, which passes the whole message
				// on to handleEvent.
				String resultLine = messageObject.getString("result");
				String id = messageObject.getString("id");		

				// Branches test id prefixes in order. A method name that starts with another
				// method's name must therefore be tested before it.
				if (id.startsWith("core.describe")) {
					messageObject.getJSONArray("result");
					return;
				}
				
				if (id.startsWith("core.get_version")) {
					version = resultLine;
					for (PlayerControl listener : (Collection<PlayerControl>) listeners.values()) {
						listener.setVersion(resultLine);
					}	
					return;
				}
				else if (id.startsWith("core.playlists.as_list")) {
					JSONArray result = messageObject.getJSONArray("result");

					// Both maps are cleared first so playlists gone from the server do not linger.
					// If a uri repeats, the last parsed playlist wins in the uri map.
					playlistJsons.clear();
					playlistsByUri.clear();
					for (int i = 0; i < result.length(); i++) {
						Integer integer = new Integer(i);
						JSONObject data = result.getJSONObject(i);
						playlistJsons.put(integer, data);
						
						Playlist playlist = JsonHelper.parsePlaylist(data);
						playlistsByUri.put(playlist.uri, playlist);
					}	
					
					for (PlayerControl listener : (Collection<PlayerControl>) listeners.values()) {
						listener.setResults(playlistJsons);
					}
					return;
				}
				else if (id.startsWith("core.playlists.get_playlists")) {
					JSONArray result = messageObject.getJSONArray("result");

					// Same rebuild as the as_list branch; requestPlaylists asks for as_list.
					playlistJsons.clear();
					playlistsByUri.clear();
					for (int i = 0; i < result.length(); i++) {
						Integer integer = new Integer(i);
						JSONObject data = result.getJSONObject(i);
						playlistJsons.put(integer, data);
						
						Playlist playlist = JsonHelper.parsePlaylist(data);
						playlistsByUri.put(playlist.uri, playlist);
					}

					for (PlayerControl listener : (Collection<PlayerControl>) listeners.values()) {
						listener.setResults(playlistJsons);
					}
					return;
				}
				else if (id.startsWith("core.playlists.get_items")) {
					messageObject.getJSONArray("result");
					return;
				}
				else if (id.startsWith("core.tracklist.get_tl_tracks")) {
					JSONArray result = messageObject.getJSONArray("result");

					ArrayList stateResult = new ArrayList();
					// pos moves with i, so each track's index is its 0-based position in the
					// reply.
					for (int i = 0, pos = 0; i < result.length(); i++, pos++) {
						TlTrack tltrack = JsonHelper.parseTlTrack(result.getJSONObject(i));
						tltrack.setIndex(pos);
						stateResult.add(tltrack);
					}

					for (PlayerControl listener : (Collection<PlayerControl>) listeners.values()) {
						listener.setTracks(stateResult);
					}
					return;
				}
				else if (id.startsWith("core.playlists.lookup")) {
					JSONObject result = messageObject.getJSONObject("result");
					String uri = result.getString("uri");
					Playlist playlist = (Playlist)playlistsByUri.get(uri);
					
					// An empty playlist comes without "tracks" and opens empty.
					JSONArray tracks = result.has("tracks") ? result.getJSONArray("tracks") : new JSONArray();
					
					// Tracks are keyed by Integer position, the same shape as the playlist map
					// given to setResults.
					HashMap dataMap = new HashMap();
					for (int i = 0; i < tracks.length(); i++) {
						dataMap.put(new Integer(i), tracks.getJSONObject(i));
					}
						
					for (PlayerControl listener : (Collection<PlayerControl>) listeners.values()) {
						listener.setPlaylistTracks(dataMap);
					}
					
					return;
				}
				else if (id.startsWith("core.library.lookupmultiple")) {
					messageObject.getJSONObject("result");
					return;					
				}
				else if (id.startsWith("core.library.lookupbrowse")) {
					// The reply maps the one requested uri to its tracks.
					JSONObject results = messageObject.getJSONObject("result");
					JSONArray result = results.getJSONArray(results.keys().next());
					
					HashMap dataMap = new HashMap();
					for (int i = 0; i < result.length(); i++) {
						dataMap.put(new Integer(i), result.getJSONObject(i));
					}
					
					// Unlike the other branches, these tracks go straight to the browse fragment
					// instead of to the listeners.
					MainActivity.getBrowseFragment().addTracksFromJson(dataMap);
					
					return;
				}
				else if (id.startsWith("core.library.lookup")) {
					JSONArray result = messageObject.getJSONArray("result");
					
					HashMap dataMap = new HashMap();					
					for (int i = 0; i < result.length(); i++) {
						JSONObject track = result.getJSONObject(i);
						dataMap.put(new Integer(i), track);
					}
					
					for (PlayerControl listener : (Collection<PlayerControl>)listeners.values()) {
						listener.showResults(null, dataMap);
					}
					return;
				}
				else if (id.startsWith("core.library.find_exact")) {
					JSONArray result = messageObject.getJSONArray("result");

					// the parsed results are not passed on to the listeners
					ArrayList playlists = new ArrayList();
					for (int i = 0; i < result.length(); i++) {
						JSONObject track = result.getJSONObject(i);
						try {
							track.getString("uri");
						}
						catch (JSONException e) {
						}
						playlists.add(new PlaylistJson(track));
					}
					for (Object listener : listeners.values()) {
					}
					return;
				}
				else if (id.startsWith("core.library.get_images")) {
					return;
				}
				else if (id.startsWith("core.tracklist.add")) {
					// Added tl-tracks keyed by their position in the reply, handed to each
					// listener's tracksAdded.
					HashMap addedTracks = new HashMap();					
					
					JSONArray anArray = messageObject.getJSONArray("result");
					for (int i = 0; i < anArray.length(); i++) {
						JSONObject result = anArray.getJSONObject(i);
						addedTracks.put(new Integer(i), result);
						JsonHelper.parseTlTrack(result);
					}
					
					// A copy, since listeners may remove themselves here.
					for (PlayerControl listener : (Collection<PlayerControl>) new ArrayList(listeners.values())) {
						listener.tracksAdded(addedTracks);
					}
					return;
				}
				else if (id.startsWith("core.tracklist.filter")) {
					JSONArray result = messageObject.getJSONArray("result");

					ArrayList stateResult = new ArrayList();
					for (int i = 0, pos = 0; i < result.length(); i++, pos++) {
						JSONObject element = result.getJSONObject(i);
						TlTrack tltrack = JsonHelper.parseTlTrack(element);
						tltrack.setIndex(pos);
						stateResult.add(tltrack);
					}

					for (PlayerControl listener : (Collection<PlayerControl>) listeners.values()) {
						listener.replaceTracks(stateResult);
					}
					return;
				}				
				else if (id
						.startsWith("core.playback.get_current_track"))
				{
					try {
						JSONObject obj = messageObject.getJSONObject("result");
						Track t = JsonHelper.parseTrack(obj);
						for (PlayerControl listener : (Collection<PlayerControl>) listeners.values()) {
							listener.showTrack(t);
						}
					}
					catch (JSONException e) {
						
					}

					return;
				}
				else if (id.startsWith("core.playback.get_state")) {
					// A state other than these three leaves playbackState as it was, yet listeners
					// are still told the value.
					if (resultLine.equals("playing")) {
						playbackState = 0;
					}
					else if (resultLine.equals("stopped")) {
						playbackState = 2;
					}
					else if (resultLine.equals("paused")) {
						playbackState = 1;
					}

					for (PlayerControl listener : (Collection<PlayerControl>) listeners.values()) {
						listener.setPlaybackState(playbackState);
					}
					return;
				}
				else if (id
						.startsWith("core.playback.get_time_position"))
				{
					// The result is read as text and parsed. A non-integer value throws
					// NumberFormatException, which the outer catch drops, and no listener is
					// updated.
					int trackTime = Integer.parseInt(messageObject.getString("result"));
					for (PlayerControl listener : (Collection<PlayerControl>) listeners.values()) {
						listener.setTimePosition(trackTime);
					}
					return;
				}
				else if (id.startsWith("core.mixer.get_volume")) {
					int inputLine = Integer.parseInt(messageObject
							.getString("result"));
					for (PlayerControl listener : (Collection<PlayerControl>) listeners.values()) {
						listener.setVolume(inputLine);
					}
					return;
				}
				else if (id.startsWith("core.mixer.get_mute")) {
					muted = messageObject.getBoolean("result");

					for (PlayerControl p : (Collection<PlayerControl>) listeners.values()) {
						p.setMuteState(muted);
					}
					return;
				}
				else if (id.startsWith("core.mixer.set_mute")) {
					// after setting, the value is fetched again
					sendRequestWithParams("core.mixer.get_mute", null);
					return;
				}
				else if (id.startsWith("core.tracklist.get_random")) {
					random = messageObject.getBoolean("result");
					for (PlayerControl p : (Collection<PlayerControl>) listeners.values()) {
						p.setRandomState(random);
					}
					return;
				}
				else if (id.startsWith("core.tracklist.set_random")) {
					// after setting, the value is fetched again
					sendRequestWithParams("core.tracklist.get_random", null);
					return;
				}
				else if (id.startsWith("core.tracklist.get_repeat")) {
					repeat = messageObject.getBoolean("result");
					for (PlayerControl p : (Collection<PlayerControl>) listeners.values()) {
						p.setRepeatState(repeat);
					}
					return;
				}
				else if (id.startsWith("core.tracklist.set_repeat")) {
					// after setting, the value is fetched again
					sendRequestWithParams("core.tracklist.get_repeat", null);
					return;
				}
				else if (id.startsWith("core.library.search")) {
					
					JSONArray lookups = messageObject.getJSONArray("result");

					// each entry: uri, albums, artists, tracks; missing fields stay null
					ArrayList res = new ArrayList();
					for (int i = 0; i < lookups.length(); i++) {	
						JSONObject j = lookups.getJSONObject(i);
						
						String uri = null;						
						try {
							uri = j.getString("uri");
						}
						catch (JSONException e) {
						}
						
						JSONArray tracks = null;
						try {
							tracks = j.getJSONArray("tracks");
						}
						catch (JSONException e) {
						}
						
						JSONArray artists = null;
						try {
							artists = j.getJSONArray("artists");
						}
						catch (JSONException e) {
						}
						
						JSONArray albums = null;
						try {
							albums = j.getJSONArray("albums");
						}
						catch (JSONException e) {
						}
						
						SearchResult sr = new SearchResult(uri, tracks, artists, albums);
						res.add(sr);
					}
					
					for (PlayerControl listener : (Collection<PlayerControl>)listeners.values()) {
						listener.showSearchResults(res);
					}
					
					return;
				}
				else if (id.startsWith("core.playback.get_stream_title")) {
					for (Object listener : listeners.values()) {
					}
					return;
				}
				else if (id.startsWith("core.get_uri_schemes")) {

					JSONArray result = messageObject.getJSONArray("result");
					ArrayList uriSchemes = new ArrayList();
					
					for (int i = 0; i < result.length(); i++) {
						String uriScheme = result.getString(i);
						if (uriScheme != null) {
							uriSchemes.add(uriScheme);
						}
					}

					for (PlayerControl listener : (Collection<PlayerControl>) listeners.values())
					{
						listener.setUriSchemes(uriSchemes);
					}
					return;
				}
				else if (id.startsWith("core.library.browse")) {
					// Each entry is parsed into an item, and the list reaches showBrowseResults in
					// server order. This is the last branch, so it needs no return.
					JSONArray lookups = messageObject.getJSONArray("result");
					ArrayList res = new ArrayList();
					for (int i = 0; i < lookups.length(); i++) {
						res.add(JsonHelper.parseItem(lookups.getJSONObject(i)));
					}
					
					for (PlayerControl listener : (Collection<PlayerControl>) listeners.values())
					{
						listener.showBrowseResults(res);
					}
				}
				
			} catch (JSONException ex) {
				// not a readable reply: handle it as an event
				handleEvent(message);
			}
		}
		catch (Exception ex) {

		}

	}

	/**
	 * Clears only the flags and the playback state. The socket, host, cached mute, random and
	 * repeat values, and the playlist maps stay as they are.
	 */
	public final void reset()
	{
		connecting = false;
		connected = false;
		playbackState = 2;
	}

	// handles the events that the server sends without a request
	final void handleEvent(String message) {

		// A message without an event key, or one that is not JSON, throws JSONException and goes
		// to handleError. handleError reports it only if it holds an error object.
		try {
			JSONObject messageObject = new JSONObject(message);

			String id = messageObject.getString("event");
			if (id != null)
			{
				if (id.equals(MopidySocket.PLAYBACK_STATE_CHANGED)) {
					String state = messageObject.getString("new_state");
					// Unlike the get_state reply, any state other than playing or paused counts as
					// stopped here.
					if (state.equals("playing")) {
						playbackState = 0;
					}
					else if (state.equals("paused")) {
						playbackState = 1;
					}
					else {
						playbackState = 2;
					}

					for (PlayerControl listener : (Collection<PlayerControl>) listeners.values()) {
						listener.setPlaybackState(playbackState);
					}
				}
				else if (id.equals(MopidySocket.TL_TRACKPLAYBACK_STARTED)) {
					// Each track event sets playbackState itself, so the cached state follows
					// these events even without a playback_state_changed event.
					playbackState = 0;
					TlTrack tlTrack = TlTrack
							.fromTlTrackJson(messageObject);

					for (PlayerControl listener : (Collection<PlayerControl>) listeners.values()) {
						listener.trackPlaybackStarted(tlTrack);
					}
				}
				else if (id.equals(MopidySocket.TL_TRACKPLAYBACK_ENDED)) {
					playbackState = 2;

					TlTrack tlTrack = TlTrack
							.fromTlTrackJson(messageObject);
					for (PlayerControl listener : (Collection<PlayerControl>) listeners.values()) {
						listener.trackPlaybackEnded(tlTrack);
					}
				}
				else if (id.equals(MopidySocket.TL_TRACKPLAYBACK_PAUSED)) {
					playbackState = 1;

					TlTrack tlTrack = TlTrack
							.fromTlTrackJson(messageObject);

					for (PlayerControl listener : (Collection<PlayerControl>) listeners.values()) {
						listener.trackPlaybackPaused(tlTrack);
					}
				}
				else if (id.equals(MopidySocket.TL_TRACKPLAYBACK_RESUMED)) {
					playbackState = 0;

					TlTrack tlTrack = TlTrack
							.fromTlTrackJson(messageObject);

					for (PlayerControl listener : (Collection<PlayerControl>) listeners.values()) {
						listener.trackPlaybackResumed(tlTrack);
					}
				}
				else if (id.equals(MopidySocket.VOLUME_CHANGED)) {
					// Volume and mute come from the event's own fields; nothing is fetched again.
					int volume = messageObject.getInt("volume");

					for (PlayerControl listener : (Collection<PlayerControl>) listeners.values()) {
						listener.setVolume(volume);
					}					
				}
				else if (id.equals(MopidySocket.MUTE_CHANGED)) {
					muted = messageObject.getBoolean("mute");

					for (PlayerControl listener : (Collection<PlayerControl>) listeners.values()) {
						listener.setMuteState(muted);
					}					
				}
				else if (id.equals(MopidySocket.SEEKED)){
					int time_position = messageObject.getInt("time_position");
					
					for (PlayerControl listener : (Collection<PlayerControl>) listeners.values()) {
						listener.seeked(time_position);
					}					
				}
				else if (id.equals(MopidySocket.PLAYLISTS_LOADED)) {
            		// The playlists_loaded and tracklist_changed events carry no data, so
            		// listeners are only told that something changed.
            		for (PlayerControl p : (Collection<PlayerControl>) listeners.values()) {
            		    p.playlistsLoaded();
					}				
				}
				else if (id.equals(MopidySocket.TRACKLIST_CHANGED)) {
					for (PlayerControl p : (Collection<PlayerControl>) listeners.values()) {
						p.tracklistChanged();
					}
				}
			}
		} catch (JSONException ex) {
			handleError(message);
		} catch (Exception ex) {
			
		}
		
	}

	public final ServiceInfo getServer() {
		return server;
	}

	/**
	 * The reply comes back through the core.library.browse branch of handleMessage and reaches
	 * showBrowseResults.
	 */
	public final void browseUri(String uri) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uri", uri);
			this.sendRequestWithParams("core.library.browse", jsonObject);				
		}
		catch (JSONException e1) {
			
		}									
	}

	public final String getHost() {
		return host;
	}

	/**
	 * Single-URI form of addUris. The reply reaches listeners through tracksAdded.
	 */
	public final void addTrack(String uri) {
		try {
			JSONObject params = new JSONObject();

			JSONArray pUris = new JSONArray();
			
			pUris.put(uri);
			
			params.put("uris", pUris);
			
			this.sendRequestWithParams("core.tracklist.add", params);
		}
		catch (JSONException e) {
			
		}		

	}

	public final String getVersion() {
		return version;
	}
	
	public final void clearListeners() {
		synchronized (listeners) {
			listeners.clear();
		}
	}

	public final boolean isConnected() {
		return connected;
	}
	public final boolean isConnecting() {
		return connecting;
	}

	// browses the library root (uri null)
	public final void browseRoot() {
		try {
			JSONObject params = new JSONObject();
			// JSONObject.NULL keeps the uri key and sends a JSON null. Putting a Java null would
			// remove the key instead.
			params.put("uri", JSONObject.NULL);
			sendRequestWithParams("core.library.browse", params);
		}
		catch (JSONException e) {
			
		}

	}
	
	public final void clearTracklist() {
		sendRequestWithParams("core.tracklist.clear", null);
	}

	public final void requestPlaybackState() {
		sendRequestWithParams("core.playback.get_state", null);
	}
	
	public final void requestMuteState() {
		sendRequestWithParams("core.mixer.get_mute", null);		
	}

	/**
	 * Sends the flag as the one positional param. The reply triggers a get_mute request, and muted
	 * changes only when that reply or a mute_changed event arrives. random and repeat below follow
	 * the same pattern.
	 */
	public final void mute(boolean state) {	
		JSONArray ja = new JSONArray();
		if (state) {
			ja.put(true);
		}
		else {
			ja.put(false);
		}
		sendRequestWithArray("core.mixer.set_mute", ja);
	}

	public final void requestRandomState() {
		sendRequestWithParams("core.tracklist.get_random", null);
	}
	
	public final void next() {
		sendRequestWithParams("core.playback.next", null);
	}

	public final void requestRepeatState() {
		sendRequestWithParams("core.tracklist.get_repeat", null);
	}
	
	public final void requestTimePosition() {
		sendRequestWithParams("core.playback.get_time_position", null);
	}

	public final void play() {
		sendRequestWithParams("core.playback.play", null);			
	}

	/**
	 * The play overloads differ only in how the track is named: by tlid, by a full tl_track
	 * object, or by the tlid taken from a TlTrack.
	 */
	public final void play(int tlid) {
		try {
			JSONObject param = new JSONObject();
			param.put("tlid", tlid);
			sendRequestWithParams(MopidySocket.PLAYBACK_PLAY, param);			
		}
		catch (JSONException e) {
		}
	}

	public final void play(JSONObject tlTrack) {
		try {
			JSONObject param = new JSONObject();
			param.put("tl_track", tlTrack);
			sendRequestWithParams(MopidySocket.PLAYBACK_PLAY, param);
		}
		catch (JSONException e) {
		}
	}

	public final void play(TlTrack track)
	{
		try {
			JSONObject param = new JSONObject();
			param.put("tlid", track.getTlid());
			sendRequestWithParams(MopidySocket.PLAYBACK_PLAY, param);
		}
		catch (JSONException e) {
			
		}

	}

	/**
	 * Uses the socket's constants, so the request method and the prefix that handleMessage matches
	 * stay the same string.
	 */
	public final void requestCurrentTrack() {		
		sendRequestWithParams(MopidySocket.TRACK, null);
	}
	
	public final void requestPlaylists() {
		sendRequestWithParams(MopidySocket.PLAYLISTS_GET_PL, null);
	}

	public final void random(boolean state) {		
		JSONArray ja = new JSONArray();
		if (state) {
			ja.put(true);
		}
		else {
			ja.put(false);
		}
		sendRequestWithArray("core.tracklist.set_random", ja);
	}

	public final void repeat(boolean state) {		
		JSONArray ja = new JSONArray();
		if (state) {			
			ja.put(true);
		}
		else {
			ja.put(false);
		}
		sendRequestWithArray("core.tracklist.set_repeat", ja);
	}
	
	public final void requestTracklist() {
		sendRequestWithParams("core.tracklist.get_tl_tracks", null);			
	}

	public final void stop() {
		sendRequestWithParams(MopidySocket.PLAYBACK_STOP, null);
	}

	/**
	 * Paused (state 1) makes both isPlaying and isStopped false.
	 */
	public final boolean isPlaying() {
		return playbackState == 0;
	}

	public final boolean isStopped() {
		return playbackState == 2;
	}

	public final boolean isMuted() {
		return muted;
	}

	public final boolean isRandom() {
		return random;
	}

	public final boolean isRepeat() {
		return repeat;
	}
}
