/*
 * Holds a parsed list of payment methods, each a key paired with an availability flag.
 */
package ch.mitaza.android.domain.payment;

import java.util.List;

/**
 * Answer of GET /v5/checkout/available-payment-methods: which payment methods can be used now.
 */
public class AvailablePaymentMethodsNM {
    private List<PaymentMethodAvailabilityNM> paymentMethods;

    public List<PaymentMethodAvailabilityNM> getPaymentMethods() {
        return paymentMethods;
    }

    public static class PaymentMethodAvailabilityNM {
        private String key;
        /**
         * The flag is a boxed Boolean, so it can be null, and isAvailable returns it unchanged;
         * unboxing a null throws.
         */
        private Boolean isAvailable;

        public String getKey() {
            return key;
        }

        public Boolean isAvailable() {
            return isAvailable;
        }
    }
}
