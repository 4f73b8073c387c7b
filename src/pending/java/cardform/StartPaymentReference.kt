/*
 * A function object that calls startWithGivenPayment on the given PaymentViewModel.
 */
package cardform

class StartPaymentReference(private val receiver: PaymentViewModel) : () -> Unit {
    override fun invoke() {
        receiver.startWithGivenPayment()
    }
}
