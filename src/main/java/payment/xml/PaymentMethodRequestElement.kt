/*
 * Writes a request element with no attributes and nests inside it the pmethod, cardno and aliasCC
 * elements written by PaymentMethodElement.
 */
package payment.xml

class PaymentMethodRequestElement(
    private val paymentMethod: String,
    private val cardNumber: String?,
    private val aliasCountryCode: String?,
) : (XmlWriter) -> Unit {

    override fun invoke(writer: XmlWriter) {
        writer.element(
            "request",
            escape = true,
            block = PaymentMethodElement(paymentMethod, cardNumber, aliasCountryCode)
        )
    }
}
