/*
 * Puts one item into a BaseListFragment's adapter at a given index when run; if the adapter has
 * not been created yet, the item is dropped.
 */
package se.fenteren.remotedy.ui.fragment;

import se.fenteren.remotedy.player.model.Item;

final class InsertItemRunnable implements Runnable {
    private Item item;
    private int index;
    private BaseListFragment fragment;

    InsertItemRunnable(BaseListFragment fragment, Item item, int position) {
        this.fragment = fragment;
        this.item = item;
        this.index = position;
    }

    @Override
    public final void run() {
        if (this.fragment.listAdapter != null) {
            this.fragment.listAdapter.insert(this.item, this.index);
        }
    }
}
