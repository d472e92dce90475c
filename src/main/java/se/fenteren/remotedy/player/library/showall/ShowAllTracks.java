/*
 * The "Show all tracks" entry, with type code 8, under ShowAllBase.
 */
package se.fenteren.remotedy.player.library.showall;

public final class ShowAllTracks extends ShowAllBase {

    @Override
    public final int getType() {
        return 8;
    }

    @Override
    public final String getName() {
        return "Show all tracks";
    }

}
