/*
 * Writes a body element with a merchantId attribute and nests inside it the request element built
 * from the payment method and two optional values.
 */
package payment.xml

class BodyElement(
    private val merchantId: String,
    private val paymentMethod: String,
    private val cardNumber: String?,
    private val aliasCountryCode: String?,
) : (XmlWriter) -> Unit {

    override fun invoke(writer: XmlWriter) {
        writer.element(
            "body", mapOf("merchantId" to merchantId), escape = true,
            block = PaymentMethodRequestElement(paymentMethod, cardNumber, aliasCountryCode)
        )
    }
}
