/*
 * Reacts to connectivity broadcasts for MainActivity. With an active, connected Wi-Fi network and
 * no Mopidy connection made or in progress, it resets the player and restarts discovery; any other
 * network state stops discovery and shows the no-WiFi status.
 */
package se.fenteren.remotedy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import se.fenteren.remotedy.player.mopidy.MopidyConnection;

public final class NetworkChangeReceiver
  extends BroadcastReceiver
{
  private MainActivity activity;
  
  public NetworkChangeReceiver(MainActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onReceive(Context context, Intent intent)
  {
    ConnectivityManager connMgr = (ConnectivityManager)this.activity.getSystemService("connectivity");
    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
    // A network other than Wi-Fi, or no network, counts as no WiFi.
    if ((networkInfo != null) && (networkInfo.isConnected()) && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)) {
      // Holding MainActivity.lock keeps the connected and connecting checks and the restart
      // together as one step against other code locking the same object.
      synchronized (MainActivity.lock)
      {
        if (!MopidyConnection.getInstance().isConnected())
        {
          if (!MopidyConnection.getInstance().isConnecting())
          {
            this.activity.disconnectPlayer();
            this.activity.startDiscovery(true);
            this.activity.updatePlayerViews();
          }
        }
      }
    } else {
      this.activity.stopDiscovery();
      this.activity.updatePlayerViews();
      this.activity.showNoWifi();
    }
  }
}
