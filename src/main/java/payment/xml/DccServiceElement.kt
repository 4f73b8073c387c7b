/*
 * Writes a dccService element with version attribute 1 and nests a body element inside it, passing
 * on the merchant, method, alias and amount.
 */
package payment.xml

internal class DccServiceElement(
    private val merchantId: String,
    private val paymentMethodType: String,
    private val alias: String?,
    private val amount: String?
): (XmlWriter) -> Unit {

    override fun invoke(builder: XmlWriter) {
        builder.element(
            "dccService", mapOf("version" to 1), escape = true,
            block = BodyElement(merchantId, paymentMethodType, alias, amount)
        )
    }
}
