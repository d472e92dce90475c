/*
 * The "Show all artists" entry, with type code 7, under ShowAllBase.
 */
package se.fenteren.remotedy.player.library.showall;

public final class ShowAllArtists extends ShowAllBase {

    @Override
    public final int getType() {
        return 7;
    }

    @Override
    public final String getName() {
        return "Show all artists";
    }

}
