package se.fenteren.remotedy.player.mopidy;

/**
 * A name paired with its uri.
 */

public final class NamedUri {
    public String  name;
    public String  uri;
    
    @Override
    public final String toString() {
        // The id is always printed as 0, since this class holds no id.
        return name + " [uri=" + uri + "] [id=0]";
    }
    
}
