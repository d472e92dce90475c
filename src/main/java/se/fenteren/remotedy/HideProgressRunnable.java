package se.fenteren.remotedy;

import android.view.View;

final class HideProgressRunnable
  implements Runnable
{
  private MainActivity activity;
  
  HideProgressRunnable(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }
  
  @Override
  public final void run()
  {
    // GONE (8) hides the whole mini player and frees its layout space.
    this.activity.miniPlayer.setVisibility(View.GONE);
  }
}
