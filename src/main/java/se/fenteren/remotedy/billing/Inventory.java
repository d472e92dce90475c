/*
 * A lookup, by SKU, of the product details a store query returned.
 */
package se.fenteren.remotedy.billing;

import java.util.HashMap;

/**
 * The product details a query found, by SKU.
 */
public final class Inventory
{
  /**
   * Package-private, so only code in the billing package fills it.
   */
  final HashMap<String, ProductDetails> details = new HashMap<>();
  
  /** Returns null when the store does not list the SKU. */
  public final ProductDetails getProductDetails(String sku)
  {
    return this.details.get(sku);
  }
}
