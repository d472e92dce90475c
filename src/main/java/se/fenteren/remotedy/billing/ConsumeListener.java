/*
 * Callback told the outcome when a consume call finishes.
 */
package se.fenteren.remotedy.billing;

public interface ConsumeListener
{
  void onConsumeFinished(BillingResult result);
}
