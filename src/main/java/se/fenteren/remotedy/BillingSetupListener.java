/*
 * Receives the outcome of in-app billing setup for MainActivity; a failed result returns right
 * after MainActivity.doNothing, and a successful one returns with no further action whether or not
 * activity.billing is set.
 */
package se.fenteren.remotedy;

import se.fenteren.remotedy.billing.BillingResult;
import se.fenteren.remotedy.billing.OnIabSetupListener;

final class BillingSetupListener
  implements OnIabSetupListener
{
  private MainActivity activity;
  
  BillingSetupListener(MainActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onSetupFinished(BillingResult result)
  {
    if (!result.isSuccess())
    {
      new StringBuilder("Problem setting up in-app billing: ").append(result);
      MainActivity.doNothing();
      return;
    }
    if (this.activity.billing == null) {
      return;
    }
  }
}
