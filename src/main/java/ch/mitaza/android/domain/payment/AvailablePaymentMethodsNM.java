package ch.mitaza.android.domain.payment;

/**
 * Abstract class with no members of its own, so it cannot be instantiated directly.
 */
public abstract class AvailablePaymentMethodsNM {
}
