/*
 * Reads and advances paging state kept in the search fragment (sources, sourceIndex,
 * artistOffset), so each run continues where the last one stopped. loadingMore is set only while
 * rows are being added.
 */
package se.fenteren.remotedy.ui.fragment;

import java.util.ArrayList;

import se.fenteren.remotedy.player.model.Item;
import se.fenteren.remotedy.player.model.SearchResult;

/**
 * Appends up to five more entries from the source's artist list, starting at artistOffset.
 */
final class LoadArtistsTask implements Runnable {
	private SearchFragment owner;

	LoadArtistsTask(final SearchFragment searchFragment) {
		this.owner = searchFragment;
	}

	@Override
	public final void run() {
		// sourceIndex must be a valid index into sources, or get throws before the null check can
		// help.
		if (this.owner.sources != null && this.owner.sources.get(this.owner.sourceIndex) != null) {
			final ArrayList artists = ((SearchResult) this.owner.sources.get(this.owner.sourceIndex)).getArtists();
			// An empty or missing artist list leaves both the offset and loadingMore untouched.
			if (artists != null && artists.size() > 0) {
				this.owner.loadingMore = true;
                int count = 5;
                // 8 artists at offset 3 gives 5, leaving the offset at 8; the next run adds
                // nothing.
                if (artists.size() - this.owner.artistOffset < 5) {
                    count = artists.size() - this.owner.artistOffset;
                }
				for (int i = this.owner.artistOffset; i < this.owner.artistOffset + count; ++i) {
					this.owner.addItem((Item) artists.get(i));
				}
				this.owner.artistOffset += count;
				this.owner.loadingMore = false;
			}
		}
	}

}
