/*
 * Immutable record of one purchase: its SKU, echoed payload and token. The constructor and the
 * token getter are package-private, so outside code can read only the SKU and payload.
 */
package se.fenteren.remotedy.billing;

/**
 * A paid purchase as the store reported it.
 */
public final class Purchase
{
  private final String sku;
  private final String developerPayload;
  private final String token;
  
  Purchase(String sku, String developerPayload, String token)
  {
    this.sku = sku;
    this.developerPayload = developerPayload;
    this.token = token;
  }
  
  public final String getSku()
  {
    return this.sku;
  }
  
  /** The payload the purchase flow sent, as the store echoed it back. */
  public final String getDeveloperPayload()
  {
    return this.developerPayload;
  }
  
  final String getToken()
  {
    return this.token;
  }
}
