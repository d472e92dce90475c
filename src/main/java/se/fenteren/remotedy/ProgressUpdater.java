/*
 * Applies a volume captured by MopidyEventListener.setVolume to the volume bar; a ProgressBar
 * clamps values outside its range.
 */
package se.fenteren.remotedy;

final class ProgressUpdater implements Runnable {
    private MopidyEventListener listener;
    private int progress;

    ProgressUpdater(MopidyEventListener listener, int progress) {
        super();
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public final void run() {
        this.listener.activity.volumeBar.setProgress(this.progress);
    }
}
