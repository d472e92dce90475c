/*
 * Singleton that advances a playback seek bar while a track plays. start launches a worker thread
 * that, every 100 ms, formats the bar's current progress and posts a ProgressTextRunnable to the
 * main looper; that runnable adds 100 to the progress and shows the text, so ten ticks add 1000.
 * setMax and setProgressValue use the bound views directly, so the bind methods must run first.
 * start and stop swap the worker under a static lock, and the volatile running and thread fields
 * let the worker see the change.
 */
package se.fenteren.remotedy.ui.fragment;

import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

public final class ProgressTimer implements Runnable {
    private static ProgressTimer instance;
    private static final Object lock = new Object();
    private static boolean initialized = false;
    private volatile boolean running = false;
    private volatile Thread thread;
    SeekBar seekBar;
    TextView timeLabel;

    public static ProgressTimer getInstance() {
        if (instance == null) {
            instance = new ProgressTimer();
        }
        return instance;
    }

    public final void setProgressValue(int value) {
        this.seekBar.setProgress(value);
        // At zero the label is reset here; other values leave the text to the timer and the seek
        // bar listener.
        if (value == 0) {
            this.timeLabel.setText("00:00");
        }
    }

    public final void bindSeekBar(SeekBar seekBar) {
        synchronized (lock) {
            this.seekBar = seekBar;
            // The listener rewrites the label on every progress change and sends a seek when the
            // user lets go.
            this.seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
        }
    }

    public final void bindTimeLabel(TextView label) {
        this.timeLabel = label;
    }

    public final void start() {
        synchronized (lock) {
            // A second start while running does nothing; any leftover thread is interrupted and
            // dropped before the new one is made.
            if (!this.running) {
                if (this.thread != null) {
                    this.running = false;
                    this.thread.interrupt();
                    this.thread = null;
                }
                Thread mThread = new Thread(this);
                this.thread = mThread;
                this.running = true;
                mThread.start();
            }
        }
    }

    public final void setMax(int max) {
        this.seekBar.setMax(max);
    }

    public final void stop() {
        synchronized (lock) {
            if (this.thread != null) {
                this.running = false;
                // The interrupt wakes the worker from its sleep, and because thread is now null,
                // its loop test fails.
                this.thread.interrupt();
                this.thread = null;
            }
        }
    }


    @Override
    public final void run() {
        // A thread that start or stop has replaced ends, even when running is set again.
        while (this.running && this.thread == Thread.currentThread()) {
            if (this.seekBar != null) {
                // The text comes from the progress before ProgressTextRunnable adds 100, so the
                // label trails the bar by one tick.
                String timeString = se.fenteren.remotedy.player.JsonHelper.formatTime(this.seekBar.getProgress());
                new Handler(Looper.getMainLooper()).post(new ProgressTextRunnable(this, timeString));
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
            }
        }
    }
}
