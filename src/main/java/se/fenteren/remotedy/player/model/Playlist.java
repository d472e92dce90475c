/*
 * Creates a playlist from a uri and a display name, splitting a trailing " (by ...)" part off the
 * name into the creator field; getType reports code 3.
 */
package se.fenteren.remotedy.player.model;

public final class Playlist extends Item {

    private String creator;

    private Playlist() {}

    public static Playlist create(String uri, String name) {
        Playlist that = new Playlist();
        that.setUri(uri);

        // Example: "<name> (by <creator>)"
        String creator = "";
        // lastIndexOf picks the final " (by " when the name holds several.
        int i = name.lastIndexOf(" (by ");
        if (i != -1) {
            // Starts two characters past the match and drops the last character, so "Mix (by
            // someone)" gives name "Mix" and creator "by someone".
            creator = name.substring(i + 2, name.length()-1);
            name = name.substring(0, i);
        }
        that.setName(name);
        that.creator = creator;
        return that;
    }

    @Override
    public final int getType() { return 3; }

    public final String getCreator() { return creator; }

    @Override
    public final String toString() {
        return "Playlist{ uri=" + getUri()
            + ", name=" + getName()
            + ", creator=" + creator + " }";
    }
}
