/*
 * Holds an artist's uri and name; toString prints them as "name [uri]".
 */
package se.fenteren.remotedy.player.mopidy;

public final class Artist {
	public String uri;
	public String name;

	@Override
	public final String toString() {
        return this.name + " [" + this.uri + "]";
    }
}
