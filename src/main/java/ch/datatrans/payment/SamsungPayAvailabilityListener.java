/*
 * Declares one callback method that hands an implementer an int error code for the unavailable
 * case.
 */
package ch.datatrans.payment;

public interface SamsungPayAvailabilityListener {
  public void onSamsungPayUnavailable(int errorCode);
}
