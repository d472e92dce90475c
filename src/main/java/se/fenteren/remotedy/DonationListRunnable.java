/*
 * Delivers a list of donation products to the activity's donate dialog on the main looper, where
 * InventoryListener posts it.
 */
package se.fenteren.remotedy;

import java.util.ArrayList;

final class DonationListRunnable
  implements Runnable
{
  private InventoryListener owner;
  private ArrayList list;
  
  DonationListRunnable(InventoryListener paramInventoryListener, ArrayList paramArrayList)
  {
    this.owner = paramInventoryListener;
    this.list = paramArrayList;
  }
  
  @Override
  public final void run()
  {
    // With no dialog open the prices are dropped.
    if (this.owner.activity.donateDialog != null) {
      this.owner.activity.donateDialog.updateDonateButtons(this.list);
    }
  }
}
