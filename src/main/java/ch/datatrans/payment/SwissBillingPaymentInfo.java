/*
 * Declares a public class with no members; instances carry no state of their own.
 */
package ch.datatrans.payment;

public class SwissBillingPaymentInfo {
}
