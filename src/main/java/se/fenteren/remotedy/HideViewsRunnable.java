package se.fenteren.remotedy;

import android.view.View;

final class HideViewsRunnable
  implements Runnable
{
  private MainActivity activity;
  
  HideViewsRunnable(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }
  
  @Override
  public final void run()
  {
    // Either view may be null, so each is checked on its own.
    if (this.activity.volumeBar != null) {
      this.activity.volumeBar.setVisibility(View.GONE);
    }
    if (this.activity.volumeIcon != null) {
      this.activity.volumeIcon.setVisibility(View.GONE);
    }
  }
}
