/*
 * Sends the seek bar's volume to the Mopidy server as a core.mixer.set_volume request when the
 * user releases the bar.
 */
package se.fenteren.remotedy;

import android.widget.SeekBar;

import org.json.JSONArray;

import se.fenteren.remotedy.player.mopidy.MopidyConnection;

final class VolumeSeekListener
  implements SeekBar.OnSeekBarChangeListener
{
  VolumeSeekListener(MainActivity activity) {}
  
  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}
  
  @Override
  public final void onStartTrackingTouch(SeekBar seekBar) {}
  
  @Override
  public final void onStopTrackingTouch(SeekBar seekBar)
  {
    // Only the release sends, so one drag makes one request rather than one per progress step; a
    // final progress of 42 goes out as the single-element params array [42].
    MopidyConnection conn = MopidyConnection.getInstance();
    int progress = seekBar.getProgress();
    JSONArray params = new JSONArray();
    params.put(progress);
    conn.sendRequestWithArray("core.mixer.set_volume", params);
  }
}
