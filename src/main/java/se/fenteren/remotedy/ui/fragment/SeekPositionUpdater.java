/*
 * Carries one position to the shared ProgressTimer; the value is fixed when the runnable is
 * created, not when it runs.
 */
package se.fenteren.remotedy.ui.fragment;

/**
 * Moves the shared seek bar's progress to the given value on the UI thread.
 */
final class SeekPositionUpdater implements Runnable {

    private int position;

    SeekPositionUpdater(NowPlayingFragment fragment, int position) {
        this.position = position;
    }

    @Override
    public final void run() {
		ProgressTimer.getInstance().setProgressValue(position);
	}

}
