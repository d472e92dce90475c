/*
 * Starts the purchase of the large donation product through the MainActivity singleton on each
 * click; the dialog argument is not stored.
 */
package se.fenteren.remotedy;

import android.view.View;

final class LargeDonateClickListener
  implements View.OnClickListener
{
  LargeDonateClickListener(DonateDialogFragment paramDonateDialogFragment) {}
  
  @Override
  public final void onClick(View paramView)
  {
    MainActivity.getInstance().purchaseProduct("se.fenteren.remotedy.donate_large");
  }
}
