/*
 * Immutable pairing of a SKU with its display price text; the constructor is package-private, so
 * only the billing package creates these.
 */
package se.fenteren.remotedy.billing;

/**
 * A product the store sells, with its price as display text (e.g. "$0.99").
 */
public final class ProductDetails
{
  private final String sku;
  private final String price;
  
  ProductDetails(String sku, String price)
  {
    this.sku = sku;
    this.price = price;
  }
  
  public final String getSku()
  {
    return this.sku;
  }
  
  public final String getPrice()
  {
    return this.price;
  }
}
