package se.fenteren.remotedy;

import android.view.View;

final class VisibilityRunnable
  implements Runnable
{
  private MainActivity activity;
  private boolean visible;
  
  VisibilityRunnable(MainActivity paramMainActivity, boolean paramBoolean)
  {
    this.activity = paramMainActivity;
    this.visible = paramBoolean;
  }
  
  @Override
  public final void run()
  {
    if (this.visible) {
      this.activity.overlay.setVisibility(View.VISIBLE);
    } else {
      // Hiding uses INVISIBLE, not GONE, so the overlay keeps its layout space.
      this.activity.overlay.setVisibility(View.INVISIBLE);
    }
  }
}
