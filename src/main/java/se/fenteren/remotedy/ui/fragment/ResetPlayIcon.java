/*
 * Main-thread task for a finished track: it zeroes the shared ProgressTimer's progress and puts
 * the play icon on the play/pause button.
 */
package se.fenteren.remotedy.ui.fragment;

final class ResetPlayIcon implements Runnable {

    private NowPlayingFragment fragment;

    ResetPlayIcon(NowPlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {

		ProgressTimer.getInstance().setProgressValue(0);
		
		fragment.playPauseButton.setImageResource(NowPlayingFragment.playIcon);

	}

}
