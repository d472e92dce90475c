/*
 * Item whose only behaviour is the fixed type code 12.
 */
package se.fenteren.remotedy.player.library.extra;

import se.fenteren.remotedy.player.model.Item;

public final class ExtraItem extends Item {

    @Override
    public final int getType() {
        return 12;
    }

}
