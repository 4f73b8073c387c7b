/*
 * Writes the child elements of a registration request: the merchant id, a fixed CHF currency and
 * the reference number. It then writes the alias request's single named parameter and the
 * attributes through ParamsWriter, and the extra properties through its optional variant.
 */
package payment.xml

import model.AliasRequest

/**
 * Writes the content of the "StartRegistrationRequest" XML element of the registration service
 *
 */
class RegistrationElementBuilder(private val aliasRequest: AliasRequest,
                                 private val attributes: Map<String, String>,
                                 private val extraProperties: Map<String, String>) : (XmlWriter) -> Unit {

    override fun invoke(writer: XmlWriter) {
        writer.element("merchantId", aliasRequest.merchantId)
        writer.element("currency", "CHF")
        writer.element("refno", aliasRequest.refNo)

        ParamsWriter.write(writer, aliasRequest.paramName, aliasRequest.paramValue)
        ParamsWriter.write(writer, attributes)
        ParamsWriter.writeOptional(writer, extraProperties)
    }
}
