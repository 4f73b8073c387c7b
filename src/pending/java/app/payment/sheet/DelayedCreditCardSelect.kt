/*
 * Suspends for the controller's credit-card delay, then posts credit card as the payment method.
 */
package app.payment.sheet

import kotlinx.coroutines.delay

class DelayedCreditCardSelect(val viewModel: PaymentFlowController) {
    suspend fun select() {
        delay(viewModel.creditCardDelay)
        viewModel.paymentMethod.postValue(PaymentMethod.CREDIT_CARD)
    }
}
