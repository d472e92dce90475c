/*
 * Acts only while miniPlayButton shows the two-line PLAYER SETTINGS label from the no-player
 * status; it then disconnects the player before opening settings, and ignores clicks under any
 * other label.
 */
package se.fenteren.remotedy;

import android.view.View;

final class PlayerSettingsClickListener
  implements View.OnClickListener
{
  private MainActivity activity;
  
  PlayerSettingsClickListener(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    if (this.activity.miniPlayButton.getText().equals("PLAYER\nSETTINGS"))
    {
      this.activity.disconnectPlayer();
      this.activity.showSettings();
    }
  }
}
