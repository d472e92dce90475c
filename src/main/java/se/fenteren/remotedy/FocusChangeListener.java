/*
 * When its view gains focus and the shared MopidyConnection reports a live connection, asks
 * MainActivity to refresh the player state; losing focus, or gaining it while disconnected, does
 * nothing.
 */
package se.fenteren.remotedy;

import android.view.View;

import se.fenteren.remotedy.player.mopidy.MopidyConnection;

final class FocusChangeListener
  implements View.OnFocusChangeListener
{
  private MainActivity activity;
  
  FocusChangeListener(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }
  
  @Override
  public final void onFocusChange(View paramView, boolean paramBoolean)
  {
    if ((paramBoolean) && (MopidyConnection.getInstance().isConnected())) {
      this.activity.refreshPlayerState();
    }
  }
}
