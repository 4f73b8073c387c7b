/*
 * Writes an authorizationSplit element with a version attribute of 4. It then passes the same
 * writer to BodyXmlBuilder, which nests the body and transaction elements inside it.
 */
package payment.xml

import transaction.TransactionDetails

/**
 * Builds the "authorizationSplit" XML element of the payment service
 *
 */
class AuthorizationSplitXmlBuilder(private val transactionData: TransactionDetails,
                                   private val metaInformation: Map<String, String>) : (XmlWriter) -> Unit {

    override fun invoke(writer: XmlWriter) {
        writer.element("authorizationSplit", mapOf("version" to 4)) {
            BodyXmlBuilder(transactionData, metaInformation)(this)
        }
    }
}
