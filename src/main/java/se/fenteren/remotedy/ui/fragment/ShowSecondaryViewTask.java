/*
 * The reverse of ShowHeaderViewTask for a NowPlayingFragment: it hides headerView and shows
 * containerView, skipping each step when its view is null.
 */
package se.fenteren.remotedy.ui.fragment;

import android.view.View;

final class ShowSecondaryViewTask implements Runnable {
	private NowPlayingFragment owner;

	ShowSecondaryViewTask(final NowPlayingFragment nowPlayingFragment) {
		this.owner = nowPlayingFragment;
	}

	@Override
	public final void run() {
		if (this.owner.headerView != null) {
            this.owner.headerView.setVisibility(View.INVISIBLE);
        }
		if (this.owner.containerView != null) {
            this.owner.containerView.setVisibility(View.VISIBLE);
        }
	}

}
