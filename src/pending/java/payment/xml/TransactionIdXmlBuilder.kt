/*
 * Writes the merchant id, a fixed CHF currency and the given transaction id as child elements. It
 * then writes the attributes through ParamsWriter and the extra properties through its optional
 * variant. Unlike RegistrationElementBuilder, it writes no refno and no single named parameter.
 */
package payment.xml

import model.AliasRequest

/**
 * Writes the merchant, currency and transaction id of a registration request
 *
 */
class TransactionIdXmlBuilder(private val aliasRequest: AliasRequest,
                              private val transactionId: String,
                              private val attributes: Map<String, String>,
                              private val extraProperties: Map<String, String>) : (XmlWriter) -> Unit {

    override fun invoke(writer: XmlWriter) {
        writer.element("merchantId", aliasRequest.merchantId)
        writer.element("currency", "CHF")
        writer.element("transactionId", transactionId)

        ParamsWriter.write(writer, attributes)
        ParamsWriter.writeOptional(writer, extraProperties)
    }
}
