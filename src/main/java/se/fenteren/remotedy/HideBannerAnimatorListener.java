package se.fenteren.remotedy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HideBannerAnimatorListener
  extends AnimatorListenerAdapter
{
  private BannerAnimationRunnable owner;
  
  HideBannerAnimatorListener(BannerAnimationRunnable paramBannerAnimationRunnable)
  {
    this.owner = paramBannerAnimationRunnable;
  }
  
  /**
   * The reverse of the show listener: playbackBar goes GONE only after sliding out, while
   * bottomBar is hidden as the slide begins.
   */
  @Override
  public final void onAnimationEnd(Animator paramAnimator)
  {
    super.onAnimationEnd(paramAnimator);
    this.owner.activity.playbackBar.setVisibility(View.GONE);
    this.owner.activity.pager.requestLayout();
  }
  
  @Override
  public final void onAnimationStart(Animator paramAnimator)
  {
    super.onAnimationStart(paramAnimator);
    this.owner.activity.bottomBar.setVisibility(View.GONE);
    this.owner.activity.pager.requestLayout();
  }
}
