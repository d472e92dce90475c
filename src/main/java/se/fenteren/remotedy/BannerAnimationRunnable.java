/*
 * Slides the activity's playbackBar in or out over 250 ms depending on whether the pager is on
 * page 3, leaving start and end work to the show or hide animator listener.
 */
package se.fenteren.remotedy;

import android.view.View;

final class BannerAnimationRunnable
  implements Runnable
{
  final MainActivity activity;
  
  BannerAnimationRunnable(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }
  
  @Override
  public final void run()
  {
    // Both moves translate relative to the bar's current position by its height, so the bar
    // returns to rest only when show and hide runs alternate.
    if (this.activity.pager.getCurrentItem() != 3) {
      this.activity.playbackBar.setVisibility(View.VISIBLE);
      this.activity.playbackBar.animate().translationYBy(-this.activity.playbackBar.getHeight()).alpha(1.0F).setDuration(250L).setInterpolator(MainActivity.interpolator).setListener(new ShowBannerAnimatorListener(this)).start();
    } else {
      this.activity.playbackBar.animate().translationYBy(this.activity.playbackBar.getHeight()).alpha(0.0F).setDuration(250L).setInterpolator(MainActivity.interpolator).setListener(new HideBannerAnimatorListener(this)).start();
    }
  }
}
