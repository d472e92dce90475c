/*
 * Opens the player list through players(null) only while miniNextButton reads "PLAYERS"; under any
 * other label, including an empty one, clicks do nothing.
 */
package se.fenteren.remotedy;

import android.view.View;

final class PlayersClickListener
  implements View.OnClickListener
{
  private MainActivity activity;
  
  PlayersClickListener(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    if (this.activity.miniNextButton.getText().equals("PLAYERS")) {
      this.activity.players(null);
    }
  }
}
