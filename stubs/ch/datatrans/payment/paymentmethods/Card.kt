// Stand-in for the Datatrans payment SDK (ch.datatrans:android-sdk, not served by Maven Central):
// card data handed to a Transaction so the SDK skips its own card form.
package ch.datatrans.payment.paymentmethods

class Card(
    val type: PaymentMethodType,
    val number: String,
    val expiryDate: CardExpiryDate,
    val cvv: String?,
    val cardholder: String?,
) {
    // The number stays out of logs: only the last four digits are shown.
    override fun toString(): String = "Card(type=$type, number=…${number.takeLast(4)}, expiry=$expiryDate)"
}
