/*
 * Mutable record with public uri and name, either of which may be null.
 */
package se.fenteren.remotedy.player.mopidy;

/**
 * A playlist reference as the server lists it.
 */
public final class Playlist {
    public String  uri;
    public String  name;
}
