/*
 * Declares the callbacks through which connection changes, playback events, player state and query
 * results are delivered to an implementer. Every method returns void, so information flows only
 * into the implementer.
 */
package se.fenteren.remotedy.player.mopidy;

import java.util.ArrayList;
import java.util.HashMap;

import se.fenteren.remotedy.player.model.Track;
import se.fenteren.remotedy.player.model.TlTrack;

/**
 * Controller interface for the player model.
 */
public interface PlayerControl {

    void setVersion(String version);
    /**
     * Called once the socket is open, with the server's host and port.
     */
    void connected(String host, int port);

    /**
     * Playback callbacks pass a TlTrack, which carries the tlid from the JSON it was parsed from.
     */
    void trackPlaybackStarted(TlTrack track);
    void requestFailed();
    void playlistsLoaded();
    void setTimePosition(int position);

    void trackPlaybackEnded(TlTrack track);

    /**
     * Each state setter receives one new value for a single player setting.
     */
    public void setRepeatState(boolean value);
    public void setRandomState(boolean value);
    public void setMuteState(boolean value);
    public void setVolume(int value);
    public void seeked(int value);

    /**
     * Raw collection types leave element types unchecked, so implementers must cast entries
     * themselves.
     */
    void setUriSchemes(ArrayList uriSchemes);
    void showResults(NamedUri playlist, HashMap elements);
    void trackPlaybackPaused(TlTrack mTrack);
    void trackPlaybackResumed(TlTrack mTrack);

    void showTrack(Track track);
    void setPlaybackState(int state);

    void setPlaylistTracks(HashMap tracks);
    void tracksAdded(HashMap tracks);
    void showSearchResults(ArrayList results);

    void disconnected();
    void tracklistChanged();

    void setResults(HashMap results);
    void setTracks(ArrayList mResults);
    void showBrowseResults(ArrayList results);
    void replaceTracks(ArrayList tracks);
}
