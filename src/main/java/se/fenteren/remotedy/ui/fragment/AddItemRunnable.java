/*
 * Appends one item to a fragment's list adapter when run. If the adapter is still null, the item
 * is dropped rather than queued.
 */
package se.fenteren.remotedy.ui.fragment;

import se.fenteren.remotedy.player.model.Item;

final class AddItemRunnable implements Runnable {
    private BaseListFragment fragment;
    private Item item;

    AddItemRunnable(BaseListFragment baseListFragment, Item item) {
        this.fragment = baseListFragment;
        this.item = item;
    }

    @Override
    public final void run() {
        if (this.fragment.listAdapter != null) {
            this.fragment.listAdapter.add(this.item);
        }
    }
}
