/*
 * Runs when a consume finishes. It acts only when billing is still set and the consume failed, and
 * then builds an error message and calls MainActivity.doNothing.
 */
package se.fenteren.remotedy;

import se.fenteren.remotedy.billing.BillingResult;
import se.fenteren.remotedy.billing.ConsumeListener;

final class PurchaseConsumedListener implements ConsumeListener {
    private MainActivity activity;

    PurchaseConsumedListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onConsumeFinished(BillingResult result) {
        if((this.activity.billing != null) && !result.isSuccess()) {
            new StringBuilder("Error while consuming: ").append(result);
            MainActivity.doNothing();
        }
    }
}
