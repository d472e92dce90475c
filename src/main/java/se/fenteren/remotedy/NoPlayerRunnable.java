/*
 * Shows the no-player status in the mini player when a chosen player cannot be reached, and
 * relabels the two mini buttons so their click listeners open settings or the player list.
 */
package se.fenteren.remotedy;

import android.view.View;

import javax.jmdns.ServiceInfo;

final class NoPlayerRunnable
  implements Runnable
{
  private ServiceInfo connection;
  private MainActivity activity;
  
  NoPlayerRunnable(MainActivity paramMainActivity, ServiceInfo paramConnectionInfo)
  {
    this.activity = paramMainActivity;
    this.connection = paramConnectionInfo;
  }
  
  @Override
  public final void run()
  {
    this.activity.clientName = "[No player]";
    this.activity.setPlayerName(this.activity.clientName);
    this.activity.miniPlayer.setVisibility(View.VISIBLE);
    this.activity.miniCover.setImageResource(R.drawable.ic_no_player);
    this.activity.miniTitle.setText("No Player\nConnection");
    // With a null service the artist line keeps its previous text; otherwise it names the service,
    // its first host address and its port in the form name at address:port.
    if (this.connection != null) {
      this.activity.miniArtist.setText("Could not connect to player\n" + this.connection.getName() + " at " + this.connection.getHostAddresses()[0] + ":" + this.connection.getPort() + "\nThe player is not reachable.\nCheck connection settings or\nselect another player.");
    }
    // These exact labels are what PlayerSettingsClickListener and PlayersClickListener compare
    // against, so changing them disables those buttons.
    this.activity.miniPlayButton.setText("PLAYER\nSETTINGS");
    this.activity.miniNextButton.setText("PLAYERS");
  }
}
