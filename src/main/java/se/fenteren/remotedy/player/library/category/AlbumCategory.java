/*
 * Browse category named "Albums" with type code 9; forId builds one whose value holds the given
 * id.
 */
package se.fenteren.remotedy.player.library.category;

public final class AlbumCategory extends BrowseCategory {

    public static AlbumCategory forId(int id) {
        AlbumCategory ac = new AlbumCategory();
        ac.setValue(id);
        return ac;
    }

    @Override
    public final int getType() {
        return 9;
    }

    @Override
    public final String getName() {
        return "Albums";
    }

}
