/*
 * Keeps the action bar title and the playback bar in step with the pager's selected page.
 */
package se.fenteren.remotedy;

import android.support.v4.view.ViewPager;

final class PagerChangeListener
  extends ViewPager.SimpleOnPageChangeListener
{
  private MainActivity activity;
  
  PagerChangeListener(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }
  
  @Override
  public final void onPageSelected(int paramInt)
  {
    this.activity.updateActionBarTitle();
    // selectedIndex still holds the previous page here, so the bar animates when moving into or
    // out of page 3, and on the first selection while the index is -1; moving from page 0 to 1
    // does not animate.
    if ((this.activity.selectedIndex == 3) || (paramInt == 3)) {
      this.activity.animatePlaybackBar();
    } else if (this.activity.selectedIndex == -1) {
      this.activity.animatePlaybackBar();
    }
    this.activity.selectedIndex = paramInt;
  }
  
  @Override
  public final void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {}
  
  @Override
  public final void onPageScrollStateChanged(int paramInt) {}
}
