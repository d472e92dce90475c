/*
 * Runs on the main thread after showBrowseResults. Under the fragment's lock, it hands the
 * browser's item list to the list adapter and redraws it.
 */
package se.fenteren.remotedy.ui.fragment;

final class BrowseRefreshRunnable implements Runnable {
    private BrowseCallbackListener listener;

    BrowseRefreshRunnable(BrowseCallbackListener browseCallbackListener) {
        this.listener = browseCallbackListener;
    }

    @Override
    public final void run() {
        synchronized (this.listener.browser.lock) {
            this.listener.browser.listAdapter.setItems(this.listener.browser.items);
            this.listener.browser.listAdapter.notifyDataSetChanged();
        }
    }
}
