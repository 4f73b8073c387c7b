/*
 * Writes a transaction's fields in a fixed order: uppTransactionId, properties, parameters,
 * reqtype, an optional acqAuthorizationCode, then the transaction's own properties and extra.
 */
package payment.xml

import transaction.TransactionDetails

class UppTransactionElement(
    private val transaction: TransactionDetails,
    private val properties: Map<String, Any?>,
) : (XmlWriter) -> Unit {

    override fun invoke(writer: XmlWriter) {
        // A null uppTransactionId throws here, after the enclosing element's opening tag is
        // already in the buffer.
        val uppTransactionId = transaction.uppTransactionId!!
        writer.element("uppTransactionId", text = uppTransactionId, escape = true)
        XmlAttributes.write(writer, properties)
        XmlAttributes.writeAll(writer, transaction.parameters)
        writer.element("reqtype", text = transaction.type.code, escape = true)
        transaction.acqAuthorizationCode?.let {
            writer.element("acqAuthorizationCode", text = it, escape = true)
        }
        XmlAttributes.write(
            builder = writer,
            firstParameters = transaction.properties,
            secondParameters = transaction.extra,
        )
    }
}
