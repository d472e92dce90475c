/*
 * Starts the next page load for SearchFragment when its list is scrolled to the bottom.
 * pendingLoadType, set by the fragment's single-category views, picks which of the fragment's
 * three load tasks runs on a new thread. loadingMore keeps a second thread from starting while one
 * is running. A pendingLoadType of 0, the all-categories view, loads nothing.
 */
package se.fenteren.remotedy.ui.fragment;

import android.widget.AbsListView;

import se.fenteren.remotedy.player.model.SearchResult;

final class InfiniteScrollListener implements AbsListView.OnScrollListener {
	private SearchFragment owner;

	InfiniteScrollListener(final SearchFragment searchFragment) {
		this.owner = searchFragment;
	}

	/**
	 * Only the scroll position matters here, so state changes are ignored.
	 */
	@Override
	public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
	}

	@Override
	public final void onScroll(final AbsListView absListView, final int first, final int visibleItems, final int totalItems) {
		// The bottom is reached when the first visible row plus the visible count equals the
		// total; with 20 rows and 8 visible, that means first is 12.
		if (this.owner.pendingLoadType != 0 && this.owner.sources != null && this.owner.sources.get(this.owner.sourceIndex) != null && this.owner.listView != null && first + visibleItems == totalItems) {
			// Skipped while a page is being appended; set here, before the task's thread starts.
			if (!this.owner.loadingMore) {
				// Mode 1 pages artists through loadArtistsTask, 2 tracks through loadTracksTask, 3
				// through loadAlbumsTask.
				if (this.owner.pendingLoadType == 1) {
					if (this.owner.sources.get(this.owner.sourceIndex) != null && ((SearchResult)this.owner.sources.get(this.owner.sourceIndex)).getArtists() != null) {
                        this.owner.loadingMore = true;
                        new Thread(null, this.owner.loadArtistsTask).start();
                    }
				}
				else if (this.owner.pendingLoadType == 2) {
					if (this.owner.sources.get(this.owner.sourceIndex) != null && ((SearchResult)this.owner.sources.get(this.owner.sourceIndex)).getTracks() != null) {
                        this.owner.loadingMore = true;
                        new Thread(null, this.owner.loadTracksTask).start();
                    }
				}
				else if (this.owner.pendingLoadType == 3) {
					if (this.owner.sources.get(this.owner.sourceIndex) != null && ((SearchResult)this.owner.sources.get(this.owner.sourceIndex)).getAlbums() != null) {
                        this.owner.loadingMore = true;
                        new Thread(null, this.owner.loadAlbumsTask).start();
                    }
				}
			}
		}
	}
}
