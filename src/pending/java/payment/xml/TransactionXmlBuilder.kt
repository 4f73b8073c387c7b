/*
 * Writes a transaction element whose refno attribute is the transaction's reference number.
 * TransactionRequestElement then fills its contents using the same writer and meta information.
 */
package payment.xml

import transaction.TransactionDetails

/**
 * Builds the "transaction" element of the payment service
 *
 */
class TransactionXmlBuilder(private val transactionData: TransactionDetails,
                            private val metaInformation: Map<String, String>) : (XmlWriter) -> Unit {

    override fun invoke(writer: XmlWriter) {
        writer.element("transaction", mapOf("refno" to transactionData.refNo)) {
            TransactionRequestElement(transactionData, metaInformation)(this)
        }
    }
}
