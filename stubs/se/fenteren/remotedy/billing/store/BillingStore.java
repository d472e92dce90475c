package se.fenteren.remotedy.billing.store;

import android.content.Intent;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Billing service stand-in: a small working replacement for the store, written from the calls of
 * se.fenteren.remotedy.billing.BillingHelper. It is not the real billing service. It lists the five
 * donation products with their prices and has sold nothing: every purchase ends unpaid (response 1).
 * Only a test's own call to setPurchase makes the next purchase of a product a paid one. It holds no
 * key and signs nothing.
 */
public final class BillingStore
{
  public static final String RESPONSE_CODE = "RESPONSE_CODE";
  public static final String PRODUCT_ID = "productId";
  public static final String DEVELOPER_PAYLOAD = "developerPayload";
  public static final String PURCHASE_TOKEN = "purchaseToken";
  
  private static final HashMap<String, String> prices = new HashMap<>();
  private static final HashSet<String> paid = new HashSet<>();
  private static final HashSet<String> owned = new HashSet<>();
  
  static
  {
    prices.put("se.fenteren.remotedy.donate_small", "$0.99");
    prices.put("se.fenteren.remotedy.donate_medium", "$2.99");
    prices.put("se.fenteren.remotedy.donate_large", "$4.99");
    prices.put("se.fenteren.remotedy.donate_xlarge", "$9.99");
    prices.put("se.fenteren.remotedy.donate_xxlarge", "$19.99");
  }
  
  /** Test hook: the next purchase of sku is paid. */
  public static synchronized void setPurchase(String sku)
  {
    paid.add(sku);
  }
  
  public static int isBillingSupported()
  {
    return 0;
  }
  
  /** The price as display text, or null for a product the store does not list. */
  public static String getPrice(String sku)
  {
    return prices.get(sku);
  }
  
  /** The buy screen's answer: unpaid unless a test set a purchase of sku. */
  public static synchronized Intent buy(String sku, String developerPayload)
  {
    if (!paid.remove(sku)) {
      return new Intent().putExtra(RESPONSE_CODE, 1);
    }
    String token = "token." + sku;
    owned.add(token);
    return new Intent().putExtra(RESPONSE_CODE, 0).putExtra(PRODUCT_ID, sku).putExtra(DEVELOPER_PAYLOAD, developerPayload).putExtra(PURCHASE_TOKEN, token);
  }
  
  /** 0 when the token was owned and is now consumed, 8 (item not owned) otherwise. */
  public static synchronized int consume(String token)
  {
    return owned.remove(token) ? 0 : 8;
  }
}
