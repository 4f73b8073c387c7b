/*
 * Writes a paymentService element (version "1") with body, transaction and request nesting,
 * filling request from a CancelRequest with a fixed reqtype of DOA followed by extra params.
 */
package payment.xml

import q.CancelRequest

internal class PaymentServiceBuilder(
    private val transaction: CancelRequest,
    private val params: Map<String, String?>
) : (XmlWriter) -> Unit {
    override fun invoke(writer: XmlWriter) {
        writer.element("paymentService", "version" to "1") {
            element("body", "merchantId" to transaction.merchantId) {
                element("transaction", "refno" to transaction.refno) {
                    element("request") {
                        // refno2 and refno3 are optional: a null value omits its element entirely
                        // rather than writing an empty one.
                        transaction.refno2?.let {
                            element("refno2", it)
                        }
                        transaction.refno3?.let {
                            element("refno3", it)
                        }

                        // The amount is written as its toString form, with no formatting applied.
                        element("amount", transaction.amount.toString())
                        element("currency", transaction.currency)
                        element("uppTransactionId", transaction.uppTransactionId)
                        element("reqtype", "DOA")

                        // The extra params are written last, inside request, after all fixed
                        // children.
                        XmlAttributes.write(this, params)
                    }
                }
            }
        }
    }
}
