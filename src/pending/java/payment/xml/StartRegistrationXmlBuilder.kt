/*
 * Opens a StartRegistrationRequest element and passes the same writer to
 * RegistrationElementBuilder. That builder writes the merchant, currency, reference and parameter
 * children inside the element.
 */
package payment.xml

import model.AliasRequest

/**
 * Builds the "StartRegistrationRequest" XML element of the registration service
 *
 */
class StartRegistrationXmlBuilder(private val aliasRequest: AliasRequest,
                                  private val attributes: Map<String, String>,
                                  private val extraProperties: Map<String, String>) : (XmlWriter) -> Unit {

    override fun invoke(writer: XmlWriter) {
        writer.element("StartRegistrationRequest") {
            RegistrationElementBuilder(aliasRequest, attributes, extraProperties).invoke(this)
        }
    }
}
