/*
 * Drives billing setup, product lookup, purchases and consumption against BillingStore and reports
 * each outcome as a BillingResult, where response 0 means success. launchPurchaseFlow records a
 * request code and listener, then feeds the store's answer through handleActivityResult, just as
 * an activity result would arrive. handleActivityResult is the single gate for purchase answers:
 * it acts only on the recorded code while a listener is pending, and it clears the listener before
 * reporting. dispose clears that listener too, so later results are refused.
 */
package se.fenteren.remotedy.billing;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import se.fenteren.remotedy.billing.store.BillingStore;

/**
 * Runs billing setup, the product query, the purchase flow and consumption against the store and
 * hands each answer to its listener. The store answers at once, so every listener is called before
 * the method that started it returns.
 */
public final class BillingHelper
{
  /**
   * The request code of the last purchase flow; results with any other code are refused.
   */
  private int requestCode;
  /**
   * Non-null only while a purchase awaits its result.
   */
  private PurchaseListener purchaseListener;
  
  public final void startSetup(OnIabSetupListener listener)
  {
    int response = BillingStore.isBillingSupported();
    // Store response 0 counts as success; any other code is passed through unchanged.
    listener.onSetupFinished(new BillingResult(response, response == 0 ? "Setup successful" : "Billing unavailable"));
  }
  
  public final void queryInventoryAsync(List<String> skus, OnInventoryQueryListener listener)
  {
    // Products with no price are left out, so the inventory can be empty while the result still
    // reports 0.
    Inventory inventory = new Inventory();
    for (String sku : skus)
    {
      String price = BillingStore.getPrice(sku);
      if (price != null) {
        inventory.details.put(sku, new ProductDetails(sku, price));
      }
    }
    listener.onQueryInventoryFinished(new BillingResult(0, "Inventory loaded"), inventory);
  }
  
  public final void launchPurchaseFlow(String sku, int requestCode, PurchaseListener listener, String developerPayload)
  {
    // Both are set before the answer is handed on, so the check in handleActivityResult matches.
    this.requestCode = requestCode;
    this.purchaseListener = listener;
    // The store has no buy screen to start: its answer is the result that screen would return.
    handleActivityResult(requestCode, Activity.RESULT_OK, BillingStore.buy(sku, developerPayload));
  }
  
  /** Returns false when the result is not the answer to a pending purchase. */
  public final boolean handleActivityResult(int requestCode, int resultCode, Intent data)
  {
    if ((requestCode != this.requestCode) || (this.purchaseListener == null)) {
      return false;
    }
    PurchaseListener listener = this.purchaseListener;
    // Cleared before the callback, so a repeated result is refused; for example, of two results
    // with code 10001, the first reaches the listener and the second returns false.
    this.purchaseListener = null;
    // A buy screen left without a result counts as cancelled (1).
    int response = resultCode == Activity.RESULT_OK ? data.getIntExtra(BillingStore.RESPONSE_CODE, 6) : 1;
    // An OK result missing its response code counts as 6, which, like any nonzero code, reports no
    // purchase.
    if (response != 0)
    {
      listener.onPurchaseFinished(new BillingResult(response, "Purchase not completed"), null);
      return true;
    }
    // On success the purchase is built from the product id, payload and token carried in the
    // result.
    listener.onPurchaseFinished(new BillingResult(0, "Purchase successful"), new Purchase(data.getStringExtra(BillingStore.PRODUCT_ID), data.getStringExtra(BillingStore.DEVELOPER_PAYLOAD), data.getStringExtra(BillingStore.PURCHASE_TOKEN)));
    return true;
  }
  
  public final void consumeAsync(Purchase purchase, ConsumeListener listener)
  {
    // The purchase's token picks what to consume; a nonzero answer is reported as the item not
    // being owned.
    int response = BillingStore.consume(purchase.getToken());
    listener.onConsumeFinished(new BillingResult(response, response == 0 ? "Consumed" : "Item not owned"));
  }
  
  /** A purchase answer that arrives after this is dropped. */
  public final void dispose()
  {
    this.purchaseListener = null;
  }
}
