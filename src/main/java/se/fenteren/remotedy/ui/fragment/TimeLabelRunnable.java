/*
 * Sets the timer's time label to text computed when the runnable was made; SeekBarChangeListener
 * posts it to the main looper.
 */
package se.fenteren.remotedy.ui.fragment;

final class TimeLabelRunnable implements Runnable {
    private String text;
    private SeekBarChangeListener listener;

    TimeLabelRunnable(SeekBarChangeListener listener, String text) {
        this.listener = listener;
        this.text = text;
    }

    @Override
    public final void run() {
        this.listener.controller.timeLabel.setText(this.text);
    }
}
