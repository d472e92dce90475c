/*
 * Main-thread task posted by setPlaybackState when playback starts; it switches the play/pause
 * button to the pause icon.
 */
package se.fenteren.remotedy.ui.fragment;

final class ShowPauseIcon implements Runnable {

    private NowPlayingFragment fragment;

    ShowPauseIcon(NowPlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {

        fragment.playPauseButton.setImageResource(NowPlayingFragment.pauseIcon);

    }

}
