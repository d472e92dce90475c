package se.fenteren.remotedy.ui.fragment;

/**
 * Moves the shared seek bar's progress to the given value on the UI thread.
 */
final class VolumeUpdater implements Runnable {

    private int volume;

    VolumeUpdater(NowPlayingFragment fragment, int volume) {
        this.volume = volume;
    }

    @Override
    public final void run() {
		ProgressTimer.getInstance().setProgressValue(volume);
	}

}
