/*
 * Hides the mini player when run. MainActivity posts it through its main-thread handler from
 * resetConnection, so the view is only touched on the UI thread.
 */
package se.fenteren.remotedy;

import android.view.View;

final class HideMiniPlayerRunnable
  implements Runnable
{
  private MainActivity activity;
  
  HideMiniPlayerRunnable(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }
  
  @Override
  public final void run()
  {
    // GONE hides the whole mini player and frees its layout space.
    this.activity.miniPlayer.setVisibility(View.GONE);
  }
}
