/*
 * Callback given the query outcome and the inventory of found products.
 */
package se.fenteren.remotedy.billing;

public interface OnInventoryQueryListener
{
  void onQueryInventoryFinished(BillingResult result, Inventory inventory);
}
