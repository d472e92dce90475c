package se.fenteren.remotedy;

final class ShowViewsRunnable
  implements Runnable
{
  private MainActivity activity;
  
  ShowViewsRunnable(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }
  
  @Override
  public final void run()
  {
    // Either view may be null, so each is checked on its own. 0 is VISIBLE.
    if (this.activity.volumeBar != null) {
      this.activity.volumeBar.setVisibility(0);
    }
    if (this.activity.volumeIcon != null) {
      this.activity.volumeIcon.setVisibility(0);
    }
  }
}
