/*
 * Abstract base for browse categories: each subclass supplies its own type code, and all share an
 * integer value that stays 0 until setValue.
 */
package se.fenteren.remotedy.player.library.category;

import se.fenteren.remotedy.player.model.Item;

public abstract class BrowseCategory extends Item {

    @Override
    public abstract int getType();

    private int value = 0;

    public final int getValue() {
        return value;
    }

    public final void setValue(int value) {
        this.value = value;
    }

}
