/*
 * Writes a request element with no attributes and nests inside it the PaymentDetailsElement output
 * for the card alias, method type, reference and properties.
 */
package payment.xml

import ch.datatrans.payment.paymentmethods.PaymentMethodType
import model.CardAlias

internal class RequestElement(
    private val payment: CardAlias,
    private val paymentMethodType: PaymentMethodType,
    private val reference: String,
    private val properties: Map<String, Any?>,
) : (XmlWriter) -> Unit {

    override fun invoke(writer: XmlWriter) {
        writer.element(
            "request", escape = true,
            block = PaymentDetailsElement(payment, paymentMethodType, reference, properties)
        )
    }
}
