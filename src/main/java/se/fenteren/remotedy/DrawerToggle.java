/*
 * Drawer toggle for MainActivity that rebuilds the options menu through the activity's delegate
 * whenever the drawer finishes opening or closing.
 */
package se.fenteren.remotedy;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

final class DrawerToggle
  extends ActionBarDrawerToggle
{
  private MainActivity activity;
  
  /**
   * paramInt1 and paramInt2 are ignored; the open and close descriptions always come from
   * R.string.drawer_open and R.string.drawer_close, and paramActivity, not paramMainActivity, is
   * the host passed to the base class.
   */
  DrawerToggle(MainActivity paramMainActivity, Activity paramActivity, DrawerLayout paramDrawerLayout, int paramInt1, int paramInt2)
  {
    super(paramActivity, paramDrawerLayout, R.string.drawer_open, R.string.drawer_close);
    
    this.activity = paramMainActivity;
  }
  
  /**
   * Both overrides keep the base behaviour and then invalidate the options menu.
   */
  @Override
  public final void onDrawerOpened(View paramView)
  {
    super.onDrawerOpened(paramView);
    this.activity.delegate.invalidateOptionsMenu();
  }
  
  @Override
  public final void onDrawerClosed(View paramView)
  {
    super.onDrawerClosed(paramView);
    this.activity.delegate.invalidateOptionsMenu();
  }
}
