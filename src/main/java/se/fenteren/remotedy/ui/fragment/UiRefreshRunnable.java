/*
 * Holding the search fragment's lock, shows the source name as the title when there is one, gives
 * the adapter the current items, redraws it and scrolls the list back to the first row.
 */
package se.fenteren.remotedy.ui.fragment;

final class UiRefreshRunnable implements Runnable {
    private SearchFragment fragment;

    UiRefreshRunnable(SearchFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void run() {
        synchronized (this.fragment.lock) {
            if (this.fragment.sourceName != null) {
                this.fragment.titleLabel.setText(this.fragment.sourceName);
            }
            this.fragment.listAdapter.setItems(this.fragment.items);
            this.fragment.listAdapter.notifyDataSetChanged();
            this.fragment.listView.setSelection(0);
        }
    }
}
