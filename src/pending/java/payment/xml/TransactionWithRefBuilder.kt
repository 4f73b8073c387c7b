/*
 * Writes a transaction element with merchant's refno attribute and a request child, whose contents
 * come from RequestBodyWithRefBuilder.
 */
package payment.xml

import ch.datatrans.payment.paymentmethods.PaymentMethodType
import n.CardAlias
import n.MerchantConfig

internal class TransactionWithRefBuilder(
    private val context: MerchantConfig,
    private val merchant: CardAlias,
    private val paymentMethodType: PaymentMethodType,
    private val reference: String,
    private val params: Map<String, String?>
) : (XmlWriter) -> Unit {
    override fun invoke(writer: XmlWriter) {
        writer.element("transaction", "refno" to merchant.refno) {
            element("request") {
                // The builder gets the reference string along with the other constructor values
                // and writes into the writer positioned inside request.
                RequestBodyWithRefBuilder(
                    context = context,
                    merchant = merchant,
                    paymentMethodType = paymentMethodType,
                    reference = reference,
                    params = params
                ).invoke(this)
            }
        }
    }
}
