/*
 * Abstract parent of the show-all entries, which must each supply a type code.
 */
package se.fenteren.remotedy.player.library.showall;

import se.fenteren.remotedy.player.model.Item;

public abstract class ShowAllBase extends Item {

    @Override
    public abstract int getType();

}
