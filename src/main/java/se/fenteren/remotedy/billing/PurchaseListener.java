/*
 * Callback given the purchase outcome and the purchase the store reported.
 */
package se.fenteren.remotedy.billing;

public interface PurchaseListener
{
  void onPurchaseFinished(BillingResult result, Purchase purchase);
}
