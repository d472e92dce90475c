/*
 * Hands the browse fragment's item list to its adapter and redraws it, under the fragment lock.
 * addTracksFromJson posts this after its inserts.
 */
package se.fenteren.remotedy.ui.fragment;

final class RefreshListRunnable implements Runnable {
    private BrowseFragment browser;

    RefreshListRunnable(BrowseFragment browseFragment) {
        this.browser = browseFragment;
    }

    @Override
    public final void run() {
        synchronized (this.browser.lock) {
            this.browser.listAdapter.setItems(this.browser.items);
            this.browser.listAdapter.notifyDataSetChanged();
        }
    }
}
