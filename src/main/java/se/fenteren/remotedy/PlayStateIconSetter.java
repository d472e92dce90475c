/*
 * Sets the play button image from a playing flag captured when the task was created.
 */
package se.fenteren.remotedy;

import se.fenteren.remotedy.ui.fragment.NowPlayingFragment;

final class PlayStateIconSetter implements Runnable {
    private MainActivity activity;
    private boolean playing;

    PlayStateIconSetter(MainActivity activity, boolean playing) {
        super();
        this.activity = activity;
        this.playing = playing;
    }

    @Override
    public final void run() {
        // Playing shows the pause image and not playing shows the play image, so the button offers
        // the opposite action.
        if(this.playing) {
            this.activity.playIcon.setImageResource(NowPlayingFragment.pauseIcon);
            return;
        }

        this.activity.playIcon.setImageResource(NowPlayingFragment.playIcon);
    }
}
