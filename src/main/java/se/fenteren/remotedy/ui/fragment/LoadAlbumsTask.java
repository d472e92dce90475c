/*
 * Background task that InfiniteScrollListener starts on its own thread to page more albums into
 * SearchFragment from the current source.
 */
package se.fenteren.remotedy.ui.fragment;

import java.util.ArrayList;

import se.fenteren.remotedy.player.model.Item;
import se.fenteren.remotedy.player.model.SearchResult;

/**
 * Copies the next batch of at most five albums from the selected source into the fragment, then
 * advances albumOffset past them.
 */
final class LoadAlbumsTask implements Runnable {
    private SearchFragment fragment;

    LoadAlbumsTask(SearchFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void run() {
        if (this.fragment.sources == null || this.fragment.sources.get(this.fragment.sourceIndex) == null) {
            return;
        }
        ArrayList list = ((SearchResult) this.fragment.sources.get(this.fragment.sourceIndex)).getAlbums();
        if (list != null && list.size() > 0) {
            this.fragment.loadingMore = true;
            // count is the smaller of five and what remains: 12 albums at offset 10 give 2, and at
            // offset 12 it is 0, so nothing is added.
            int count = list.size() - this.fragment.albumOffset < 5 ? list.size() - this.fragment.albumOffset : 5;
            for (int i = this.fragment.albumOffset; i < this.fragment.albumOffset + count; i++) {
                this.fragment.addItem((Item) list.get(i));
            }
            this.fragment.albumOffset += count;
            // Cleared only after the offset has moved, so the next scroll reads the new offset.
            this.fragment.loadingMore = false;
        }
    }
}
