/*
 * Runnable that resets the fragment's play/pause button to the pause drawable; it touches a view,
 * so it must run on the UI thread.
 */
package se.fenteren.remotedy.ui.fragment;

import se.fenteren.remotedy.R;

final class ShowDefaultPauseIcon implements Runnable {

    private NowPlayingFragment fragment;

    ShowDefaultPauseIcon(NowPlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
		
    	// Uses the same drawable that pauseIcon is initialised with.
    	fragment.playPauseButton.setImageResource(R.drawable.ic_av_pause);
    	
	}

}
