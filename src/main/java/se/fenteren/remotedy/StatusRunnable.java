/*
 * General form of the mini player status screens: resets the player name to "[No player]" and
 * fills the cover, title, message and both button labels from its constructor arguments.
 */
package se.fenteren.remotedy;

import android.view.View;

final class StatusRunnable
  implements Runnable
{
  private int imageRes;
  private String title;
  private String message;
  private String leftText;
  private String rightText;
  private MainActivity activity;
  
  StatusRunnable(MainActivity activity, int imageRes, String title, String message, String leftText, String rightText)
  {
    this.activity = activity;
    this.imageRes = imageRes;
    this.title = title;
    this.message = message;
    this.leftText = leftText;
    this.rightText = rightText;
  }
  
  @Override
  public final void run()
  {
    this.activity.clientName = "[No player]";
    this.activity.setPlayerName(this.activity.clientName);
    this.activity.miniPlayer.setVisibility(View.VISIBLE);
    this.activity.miniCover.setImageResource(this.imageRes);
    this.activity.miniTitle.setText(this.title);
    this.activity.miniArtist.setText(this.message);
    // The button labels decide what the mini buttons do: "PLAYERS" on the right and the two-line
    // PLAYER SETTINGS label on the left enable their listeners, while any other text leaves them
    // inert.
    this.activity.miniPlayButton.setText(this.leftText);
    this.activity.miniNextButton.setText(this.rightText);
  }
}
