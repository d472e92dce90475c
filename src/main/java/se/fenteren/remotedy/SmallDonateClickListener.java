/*
 * Starts the purchase of the small donation product through the MainActivity singleton on each
 * click; the dialog argument is not stored.
 */
package se.fenteren.remotedy;

import android.view.View;

final class SmallDonateClickListener
  implements View.OnClickListener
{
  SmallDonateClickListener(DonateDialogFragment paramDonateDialogFragment) {}
  
  @Override
  public final void onClick(View paramView)
  {
    MainActivity.getInstance().purchaseProduct("se.fenteren.remotedy.donate_small");
  }
}
