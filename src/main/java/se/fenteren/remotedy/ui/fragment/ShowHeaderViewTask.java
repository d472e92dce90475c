/*
 * Hides containerView and shows headerView on a NowPlayingFragment, skipping either view if it is
 * null; INVISIBLE keeps the hidden view's space in the layout. ShowSecondaryViewTask does the
 * reverse.
 */
package se.fenteren.remotedy.ui.fragment;

import android.view.View;

final class ShowHeaderViewTask implements Runnable {
	private NowPlayingFragment owner;
	
    ShowHeaderViewTask(NowPlayingFragment nowPlayingFragment) {
		this.owner = nowPlayingFragment;
	}

	@Override
	public final void run() {
		if (this.owner.containerView != null) {
            this.owner.containerView.setVisibility(View.INVISIBLE);
        }
		if (this.owner.headerView != null) {
            this.owner.headerView.setVisibility(View.VISIBLE);
        }
	}

}
