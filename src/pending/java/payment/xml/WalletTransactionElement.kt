/*
 * Writes a walletTransactionService element with version attribute 3, escaped like every
 * attribute, and nests inside it the wallet payment details for the alias, method type, reference
 * and properties.
 */
package payment.xml

import ch.datatrans.payment.paymentmethods.PaymentMethodType
import model.CardAlias

internal class WalletTransactionElement(
    private val payment: CardAlias,
    private val paymentMethodType: PaymentMethodType,
    private val reference: String,
    private val properties: Map<String, Any?>,
) : (XmlWriter) -> Unit {

    override fun invoke(writer: XmlWriter) {
        writer.element(
            "walletTransactionService",
            mapOf("version" to 3),
            escape = true,
            block = WalletPaymentDetailsElement(payment, paymentMethodType, reference, properties),
        )
    }
}
