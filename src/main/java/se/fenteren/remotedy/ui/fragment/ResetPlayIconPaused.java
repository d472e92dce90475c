/*
 * Main-thread task posted by setPlaybackState for a pause state; it sets the play icon only and
 * leaves progress as it is.
 */
package se.fenteren.remotedy.ui.fragment;

final class ResetPlayIconPaused implements Runnable {

    private NowPlayingFragment fragment;

    ResetPlayIconPaused(NowPlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.playPauseButton.setImageResource(NowPlayingFragment.playIcon);
    }

}
