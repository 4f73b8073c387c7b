/*
 * Adapts a PaymentViewHost to the Klarna payment view callback interface by holding it in a public
 * final field set once at construction.
 */
package payment.callbacks;

import com.klarna.mobile.sdk.api.payments.KlarnaPaymentViewCallback;

public final class PaymentViewCallback implements KlarnaPaymentViewCallback {
    public final PaymentViewHost inner;

    public PaymentViewCallback(PaymentViewHost inner) {
        this.inner = inner;
    }

}
