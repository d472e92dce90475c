/*
 * Holds a store response code and message for the billing listeners; only code 0 counts as
 * success.
 */
package se.fenteren.remotedy.billing;

/**
 * A store response code (0 is success) with a message for the listeners.
 */
public final class BillingResult
{
  private final int response;
  private final String message;
  
  BillingResult(int response, String message)
  {
    this.response = response;
    this.message = message;
  }
  
  public final boolean isSuccess()
  {
    return this.response == 0;
  }
  
  public final boolean isFailure()
  {
    return !isSuccess();
  }
  
  @Override
  public final String toString()
  {
    // For example, message "OK" with code 0 gives "OK (response 0)".
    return this.message + " (response " + this.response + ")";
  }
}
