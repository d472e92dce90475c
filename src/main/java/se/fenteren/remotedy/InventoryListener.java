/*
 * Turns an inventory query result into the list of available donation products for the UI. Results
 * are dropped when the activity's billing field is null or the query failed; otherwise the five
 * donation SKUs are looked up and the list goes to DonationListRunnable.
 */
package se.fenteren.remotedy;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import se.fenteren.remotedy.billing.BillingResult;
import se.fenteren.remotedy.billing.Inventory;
import se.fenteren.remotedy.billing.OnInventoryQueryListener;
import se.fenteren.remotedy.billing.ProductDetails;

final class InventoryListener
  implements OnInventoryQueryListener
{
  final MainActivity activity;
  
  InventoryListener(MainActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onQueryInventoryFinished(BillingResult result, Inventory inventory)
  {
    if (this.activity.billing == null) {
      return;
    }
    if (result.isFailure())
    {
      new StringBuilder("Failed to query inventory: ").append(result);
      MainActivity.doNothing();
      return;
    }
    // Order is small, medium, large, xlarge, xxlarge, and an SKU the inventory lacks is left out;
    // with only small and large known the list holds two entries.
    ArrayList<ProductDetails> productDetails = new ArrayList();
    if (inventory.getProductDetails("se.fenteren.remotedy.donate_small") != null) {
      productDetails.add(inventory.getProductDetails("se.fenteren.remotedy.donate_small"));
    }
    if (inventory.getProductDetails("se.fenteren.remotedy.donate_medium") != null) {
      productDetails.add(inventory.getProductDetails("se.fenteren.remotedy.donate_medium"));
    }
    if (inventory.getProductDetails("se.fenteren.remotedy.donate_large") != null) {
      productDetails.add(inventory.getProductDetails("se.fenteren.remotedy.donate_large"));
    }
    if (inventory.getProductDetails("se.fenteren.remotedy.donate_xlarge") != null) {
      productDetails.add(inventory.getProductDetails("se.fenteren.remotedy.donate_xlarge"));
    }
    if (inventory.getProductDetails("se.fenteren.remotedy.donate_xxlarge") != null) {
      productDetails.add(inventory.getProductDetails("se.fenteren.remotedy.donate_xxlarge"));
    }
    // Posting to the main looper makes the button update run on the UI thread whatever thread this
    // callback arrives on.
    new Handler(Looper.getMainLooper()).post(new DonationListRunnable(this, productDetails));
  }
}
