/*
 * The "Show all albums" entry, with type code 6, under ShowAllBase.
 */
package se.fenteren.remotedy.player.library.showall;

public final class ShowAllAlbums extends ShowAllBase {

    @Override
    public final int getType() {
        return 6;
    }

    @Override
    public final String getName() {
        return "Show all albums";
    }

}
