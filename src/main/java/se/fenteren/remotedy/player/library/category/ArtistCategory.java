/*
 * Browse category named "Artists" with type code 10; forId builds one whose value holds the given
 * id.
 */
package se.fenteren.remotedy.player.library.category;

public final class ArtistCategory extends BrowseCategory {

    public static ArtistCategory forId(int id) {
        ArtistCategory ac = new ArtistCategory();
        ac.setValue(id);
        return ac;
    }

    @Override
    public final int getType() {
        return 10;
    }

    @Override
    public final String getName() {
        return "Artists";
    }

}
