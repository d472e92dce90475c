/*
 * Main-thread task posted by trackPlaybackPaused; it puts the play icon on the play/pause button
 * and leaves progress unchanged.
 */
package se.fenteren.remotedy.ui.fragment;

final class ShowPlayIcon implements Runnable {

    private NowPlayingFragment fragment;

    ShowPlayIcon(NowPlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {

	    fragment.playPauseButton.setImageResource(NowPlayingFragment.playIcon);
	    
	}

}
