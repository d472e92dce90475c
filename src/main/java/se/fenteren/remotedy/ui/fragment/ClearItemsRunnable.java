/*
 * Empties the fragment's item list, item map and adapter while holding the fragment's lock, then
 * tells the adapter to redraw. Each part is skipped while it is still null.
 */
package se.fenteren.remotedy.ui.fragment;

final class ClearItemsRunnable implements Runnable {
    private BaseListFragment fragment;

    ClearItemsRunnable(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        synchronized (this.fragment.lock) {
            if (this.fragment.items != null) {
                this.fragment.items.clear();
            }
            if (this.fragment.itemMap != null) {
                this.fragment.itemMap.clear();
            }
            if (this.fragment.listAdapter != null) {
                this.fragment.listAdapter.clear();
                this.fragment.listAdapter.notifyDataSetChanged();
            }
        }
    }
}
