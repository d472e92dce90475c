/*
 * Animator callbacks for the show direction of the playback bar slide, asking the pager to lay out
 * again at both start and end.
 */
package se.fenteren.remotedy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ShowBannerAnimatorListener
  extends AnimatorListenerAdapter
{
  private BannerAnimationRunnable owner;
  
  ShowBannerAnimatorListener(BannerAnimationRunnable paramBannerAnimationRunnable)
  {
    this.owner = paramBannerAnimationRunnable;
  }
  
  @Override
  public final void onAnimationEnd(Animator paramAnimator)
  {
    super.onAnimationEnd(paramAnimator);
    // bottomBar appears only once the slide has finished, the mirror of the hide path, which hides
    // it as the slide starts.
    this.owner.activity.bottomBar.setVisibility(View.VISIBLE);
    this.owner.activity.pager.requestLayout();
  }
  
  @Override
  public final void onAnimationStart(Animator paramAnimator)
  {
    super.onAnimationStart(paramAnimator);
    this.owner.activity.pager.requestLayout();
  }
}
