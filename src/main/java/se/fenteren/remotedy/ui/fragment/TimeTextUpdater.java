/*
 * Main-thread task that formats a position with JsonHelper.formatTime into the elapsed label and
 * pushes the same value into ProgressTimer.
 */
package se.fenteren.remotedy.ui.fragment;

final class TimeTextUpdater implements Runnable {

    private NowPlayingFragment fragment;

    private int time;

    TimeTextUpdater(NowPlayingFragment fragment, int time) {
        this.fragment = fragment;
        this.time = time;
    }

    @Override
    public final void run() {
		if (fragment.timeElapsedView != null)
		{
	        final String timeElapsed = se.fenteren.remotedy.player.JsonHelper.formatTime(time);
	        fragment.timeElapsedView.setText(timeElapsed);
		}
		
		// The timer gets the value even when the label is not bound.
		ProgressTimer.getInstance().setProgressValue(time);
	}

}
