/*
 * Writes a request element and nests inside it the UppTransactionElement content for the given
 * transaction and properties.
 */
package payment.xml

import transaction.TransactionDetails

internal class TransactionRequestElement(
    private val transaction: TransactionDetails,
    private val properties: Map<String, Any?>,
) : (XmlWriter) -> Unit {

    override fun invoke(builder: XmlWriter) {
        builder.element(
            name = "request", escape = true,
            block = UppTransactionElement(transaction, properties)
        )
    }
}
