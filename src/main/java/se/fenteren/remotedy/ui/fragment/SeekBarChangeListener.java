/*
 * Keeps the time label in step with the seek bar. When the user releases the bar, it asks the
 * Mopidy connection to seek to the bar's progress through core.playback.seek.
 */
package se.fenteren.remotedy.ui.fragment;

import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;

import org.json.JSONArray;

import se.fenteren.remotedy.player.mopidy.MopidyConnection;

final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    final ProgressTimer controller;

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Reads the progress from the controller's bar rather than from the argument, and posts
        // the label update to the main looper.
        new Handler(Looper.getMainLooper())
                .post(new TimeLabelRunnable(this, se.fenteren.remotedy.player.JsonHelper.formatTime(this.controller.seekBar.getProgress())));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Nothing is sent when the connection singleton is missing.
        if(MopidyConnection.getInstance() == null || seekBar == null)
            return;
        MopidyConnection mc = MopidyConnection.getInstance();
        int timePosition = seekBar.getProgress();
        JSONArray params = new JSONArray();
        // The progress goes as the single positional parameter.
        params.put(timePosition);
        mc.sendRequestWithArray("core.playback.seek",params);

    }

    SeekBarChangeListener(ProgressTimer controller) {
        this.controller = controller;
    }
}
