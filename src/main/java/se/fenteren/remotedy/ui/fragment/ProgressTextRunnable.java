/*
 * One tick of the progress timer: moves the seek bar forward by 100 and shows the time text that
 * was computed before that step.
 */
package se.fenteren.remotedy.ui.fragment;

final class ProgressTextRunnable implements Runnable {
    private String text;
    private ProgressTimer controller;

    ProgressTextRunnable(ProgressTimer controller, String text) {
        this.controller = controller;
        this.text = text;
    }

    @Override
    public final void run() {
        this.controller.seekBar.setProgress(this.controller.seekBar.getProgress() + 100);
        this.controller.timeLabel.setText(this.text);
    }
}
