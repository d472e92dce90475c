/*
 * Handles purchase results while billing is set. A failure or a purchase rejected by
 * isPurchaseValid ends in MainActivity.doNothing. A valid purchase of one of the five donation
 * SKUs is consumed through consumeListener, and any other valid SKU is left as is. Nothing happens
 * once billing is null.
 */
package se.fenteren.remotedy;

import se.fenteren.remotedy.billing.BillingResult;
import se.fenteren.remotedy.billing.Purchase;
import se.fenteren.remotedy.billing.PurchaseListener;

final class PurchaseFinishedListener implements PurchaseListener {
    private MainActivity activity;

    PurchaseFinishedListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onPurchaseFinished(BillingResult result, Purchase purchase) {
        if(this.activity.billing != null) {
            if(result.isFailure()) {
                new StringBuilder("Error purchasing: ").append(result);
                MainActivity.doNothing();
            }
            else if(!MainActivity.isPurchaseValid(purchase)) {
                MainActivity.doNothing();
            }
            else if(purchase.getSku().equals("se.fenteren.remotedy.donate_small")
                    || purchase.getSku().equals("se.fenteren.remotedy.donate_medium")
                    || purchase.getSku().equals("se.fenteren.remotedy.donate_large")
                    || purchase.getSku().equals("se.fenteren.remotedy.donate_xlarge")
                    || purchase.getSku().equals("se.fenteren.remotedy.donate_xxlarge")) {
                // donations are consumable so they can be bought again
                this.activity.billing.consumeAsync(purchase, this.activity.consumeListener);
            }
        }
    }
}
