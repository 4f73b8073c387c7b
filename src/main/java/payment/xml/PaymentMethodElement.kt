/*
 * Writes the pmethod element first, then cardno and aliasCC only when their values are non-null;
 * an empty string still produces an empty element.
 */
package payment.xml

class PaymentMethodElement(
    private val paymentMethod: String,
    private val cardNumber: String?,
    private val aliasCountryCode: String?,
) : (XmlWriter) -> Unit {

    override fun invoke(writer: XmlWriter) {
        writer.element("pmethod", text = paymentMethod, escape = true)
        if (cardNumber != null) {
            writer.element("cardno", text = cardNumber, escape = true)
        }
        if (aliasCountryCode != null) {
            writer.element("aliasCC", text = aliasCountryCode, escape = true)
        }
    }
}
