/*
 * Shows the no-WiFi status in the mini player and resets the player name to "[No player]".
 */
package se.fenteren.remotedy;

import android.view.View;

final class NoWifiRunnable
  implements Runnable
{
  private MainActivity activity;
  
  NoWifiRunnable(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }
  
  @Override
  public final void run()
  {
    this.activity.clientName = "[No player]";
    this.activity.setPlayerName(this.activity.clientName);
    this.activity.miniPlayer.setVisibility(View.VISIBLE);
    this.activity.miniCover.setImageResource(R.drawable.ic_no_wifi);
    this.activity.miniTitle.setText("No WiFi\nConnection");
    this.activity.miniArtist.setText("Could not connect to player.\nNo WiFi connection available.\nMake sure WiFi is enabled and\ntry to connect again.");
    // Empty labels fail the text checks in PlayerSettingsClickListener and PlayersClickListener,
    // so both mini buttons do nothing in this state.
    this.activity.miniPlayButton.setText("");
    this.activity.miniNextButton.setText("");
  }
}
