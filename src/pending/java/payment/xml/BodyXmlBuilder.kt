/*
 * Writes a body element whose merchantId attribute comes from the transaction details.
 * TransactionXmlBuilder then writes the transaction element inside it using the same writer and
 * meta information.
 */
package payment.xml

import transaction.TransactionDetails

/**
 * Builds the "body" element of the payment service
 *
 */
class BodyXmlBuilder(private val transactionData: TransactionDetails,
                     private val metaInformation: Map<String, String>) : (XmlWriter) -> Unit {

    override fun invoke(writer: XmlWriter) {
        writer.element("body", mapOf("merchantId" to transactionData.merchantId)) {
            TransactionXmlBuilder(transactionData, metaInformation)(this)
        }
    }
}
