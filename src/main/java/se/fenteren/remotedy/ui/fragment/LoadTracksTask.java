/*
 * Background task that InfiniteScrollListener starts on its own thread to page more tracks into
 * SearchFragment from the current source, holding loadingMore while it copies.
 */
package se.fenteren.remotedy.ui.fragment;

import java.util.ArrayList;

import se.fenteren.remotedy.player.model.Item;
import se.fenteren.remotedy.player.model.SearchResult;

/**
 * Appends up to five more entries from the source's track list, starting at trackOffset.
 */
final class LoadTracksTask implements Runnable {
	private SearchFragment owner;

	LoadTracksTask(final SearchFragment searchFragment) {
		this.owner = searchFragment;
	}

	@Override
	public final void run() {
		if (this.owner.sources != null && this.owner.sources.get(this.owner.sourceIndex) != null) {
			final ArrayList tracks = ((SearchResult) this.owner.sources.get(this.owner.sourceIndex)).getTracks();
			if (tracks != null && tracks.size() > 0) {
				this.owner.loadingMore = true;
                // The page size is five, cut to what remains: 7 tracks at trackOffset 3 give a
                // count of 4, which leaves trackOffset at 7.
                int count = 5;
                if (tracks.size() - this.owner.trackOffset < 5) {
                    count = tracks.size() - this.owner.trackOffset;
                }
				for (int i = this.owner.trackOffset; i < this.owner.trackOffset + count; ++i) {
					this.owner.addItem((Item) tracks.get(i));
				}
				this.owner.trackOffset += count;
				this.owner.loadingMore = false;
			}
		}
	}

}
