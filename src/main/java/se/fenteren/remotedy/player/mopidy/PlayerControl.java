package se.fenteren.remotedy.player.mopidy;

import java.util.ArrayList;
import java.util.HashMap;

import se.fenteren.remotedy.player.model.Track;
import se.fenteren.remotedy.player.model.TlTrack;

/**
 * Controller interface for the player model.
 */
public interface PlayerControl {

    /**
     * The raw ArrayList and HashMap parameters carry no element type, so callers and
     * implementations must agree on what the collections hold.
     */
    void playUri(String uri);
    /**
     * The tlid is the tracklist id that TlTrack.getTlid() returns.
     */
    void playUriAt(String uri, int tlid);

    void playTrack(TlTrack track);
    void next();
    void previous();
    void removeTrack(int tlid);

    void addTrack(TlTrack track);

    public void setRepeat(boolean value);
    public void setConsume(boolean value);
    public void setRandom(boolean value);
    public void setVolume(int value);
    public void setIndex(int value);

    void addTracks(ArrayList tracks);
    void showResults(NamedUri playlist, HashMap elements);
    void playNext(TlTrack mTrack);
    void queueTrack(TlTrack mTrack);

    void showTrack(Track track);
    void seekTo(int position);

    void showAlbums(HashMap albums);
    void showArtists(HashMap artists);
    void showPlaylist(ArrayList playlist);

    void pausePlayback();
    void resume();

    void setResults(HashMap results);
    void setTracks(ArrayList mResults);
    void setPlaylist(ArrayList results);
    void replaceTracks(ArrayList tracks);
}
