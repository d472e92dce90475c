/*
 * Opens the donate dialog from the About/Help page of a connected app, checks the five price
 * labels, and then tries two purchases. One is for a product the store does not sell; the other is
 * made payable with BillingStore.setPurchase. The activity's consume listener is wrapped so that
 * it records each consume result before forwarding it. This lets the test prove that a consume
 * happens only for the paid purchase.
 */
package se.fenteren.remotedy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import se.fenteren.remotedy.billing.ConsumeListener;
import se.fenteren.remotedy.billing.store.BillingStore;

@RunWith(RobolectricTestRunner.class)
public class DonateTest extends AppTestSupport {
    @Test
    public void donateShowsThePricesAndOnlyAPaidPurchaseIsConsumed() throws Exception {
        launchConnected();
        List<Boolean> consumed = new ArrayList<>();
        ConsumeListener app = activity.consumeListener;
        // Forwarding to the app's own listener keeps its behaviour unchanged; the list only
        // records the success flags, in order of arrival.
        activity.consumeListener = result -> {
            consumed.add(result.isSuccess());
            app.onConsumeFinished(result);
        };
        drawer("About/Help");
        ListView rows = (ListView) activity.findViewById(R.id.menu_listview);
        // Row 1 of the About/Help menu opens the donate dialog that getLatestDialog picks up
        // below.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        idle(100);
        Dialog donate = ShadowDialog.getLatestDialog();
        int[] buttons = {R.id.donate_small, R.id.donate_medium, R.id.donate_large, R.id.donate_xlarge, R.id.donate_xxlarge};
        String[] prices = {"$0.99", "$2.99", "$4.99", "$9.99", "$19.99"};
        for (int i = 0; i < 5; i++) {
            assertEquals("Donate " + prices[i], ((Button) donate.findViewById(buttons[i])).getText().toString());
        }
        // The store sells nothing: the purchase ends unpaid and the dialog stays.
        donate.findViewById(R.id.donate_small).performClick();
        idle(100);
        assertTrue(donate.isShowing());
        assertEquals(List.of(), consumed);
        // Only this product is set as purchased, so the medium click is the one that ends paid and
        // is consumed exactly once.
        BillingStore.setPurchase("se.fenteren.remotedy.donate_medium");
        donate.findViewById(R.id.donate_medium).performClick();
        idle(100);
        assertEquals(List.of(true), consumed);
    }
}
