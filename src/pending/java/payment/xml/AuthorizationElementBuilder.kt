/*
 * Writes an authorizationService element (version 5) that nests body, transaction and request
 * elements, carrying merchant's merchantId and refno as attributes. The contents of request are
 * left to RequestBodyBuilder, which receives all five constructor values unchanged.
 */
package payment.xml

import ch.datatrans.payment.paymentmethods.PaymentMethodType
import n.CardAlias
import n.MerchantConfig

internal class AuthorizationElementBuilder(
    private val context: MerchantConfig,
    private val merchant: CardAlias,
    private val paymentMethodType: PaymentMethodType,
    private val value: Any?,
    private val params: Map<String, String?>
) : (XmlWriter) -> Unit {
    override fun invoke(writer: XmlWriter) {
        writer.element("authorizationService", "version" to 5) {
            element("body", "merchantId" to merchant.merchantId) {
                element("transaction", "refno" to merchant.refno) {
                    element("request") {
                        // The receiver here is the writer positioned inside request, so everything
                        // the new RequestBodyBuilder writes lands as children of that element.
                        RequestBodyBuilder(
                            context = context,
                            merchant = merchant,
                            paymentMethodType = paymentMethodType,
                            value = value,
                            params = params
                        ).invoke(this)
                    }
                }
            }
        }
    }
}
