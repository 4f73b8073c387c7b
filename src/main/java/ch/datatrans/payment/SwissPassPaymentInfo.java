/*
 * Declares a public class with no members, usable only through its implicit no-argument
 * constructor.
 */
package ch.datatrans.payment;

public class SwissPassPaymentInfo {
}
