/*
 * Browse category named "Tracks" with type code 11; forId builds one whose value holds the given
 * id.
 */
package se.fenteren.remotedy.player.library.category;

public final class TrackCategory extends BrowseCategory {

    public static TrackCategory forId(int id) {
        TrackCategory tc = new TrackCategory();
        tc.setValue(id);
        return tc;
    }

    @Override
    public final int getType() {
        return 11;
    }

    @Override
    public final String getName() {
        return "Tracks";
    }

}
