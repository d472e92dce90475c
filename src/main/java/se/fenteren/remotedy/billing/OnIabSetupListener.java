/*
 * Callback told the outcome once billing setup has finished.
 */
package se.fenteren.remotedy.billing;

public interface OnIabSetupListener
{
  void onSetupFinished(BillingResult result);
}
