/*
 * Base class giving every PlayerControl callback an empty body. A subclass such as SearchCallback
 * overrides only the events it cares about, and the rest are dropped.
 */
package se.fenteren.remotedy.ui.fragment.callback;

import java.util.ArrayList;
import java.util.HashMap;

import se.fenteren.remotedy.player.model.TlTrack;
import se.fenteren.remotedy.player.model.Track;
import se.fenteren.remotedy.player.mopidy.NamedUri;
import se.fenteren.remotedy.player.mopidy.PlayerControl;

/**
 * PlayerControl with empty bodies; listeners override only the calls they need.
 */
public abstract class ResultCallback implements PlayerControl {

    /**
     * Public no-argument constructor, so subclasses in other packages can extend it.
     */
    public ResultCallback() {
    }

    /**
     * Connection lifecycle events; a connect reports the host and port used.
     */
    public void connected(String host, int port) {}
    public void disconnected() {}
    public void requestFailed() {}
    public void setVersion(String version) {}
    public void setUriSchemes(ArrayList uriSchemes) {}
    /**
     * The collection parameters are raw types, so overrides must cast their elements, as
     * SearchCallback does.
     */
    public void setResults(HashMap results) {}
    public void setPlaylistTracks(HashMap tracks) {}
    public void tracksAdded(HashMap tracks) {}
    public void showResults(NamedUri playlist, HashMap elements) {}
    public void setTracks(ArrayList tracks) {}
    public void replaceTracks(ArrayList tracks) {}
    public void showTrack(Track track) {}
    public void showSearchResults(ArrayList results) {}
    public void showBrowseResults(ArrayList results) {}
    /**
     * Playback state, position, volume and mode updates, each carrying only the new value.
     */
    public void setPlaybackState(int state) {}
    public void setTimePosition(int position) {}
    public void seeked(int position) {}
    public void setVolume(int volume) {}
    public void setMuteState(boolean muted) {}
    public void setRandomState(boolean random) {}
    public void setRepeatState(boolean repeat) {}
    /**
     * Per-track playback events, each carrying the affected TlTrack.
     */
    public void trackPlaybackStarted(TlTrack track) {}
    public void trackPlaybackEnded(TlTrack track) {}
    public void trackPlaybackPaused(TlTrack track) {}
    public void trackPlaybackResumed(TlTrack track) {}
    public void playlistsLoaded() {}
    public void tracklistChanged() {}
}
