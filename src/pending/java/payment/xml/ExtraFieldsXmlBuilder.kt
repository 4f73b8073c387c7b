/*
 * Writes the parameters of each optional part through ParamsWriter, in this order: additional
 * data, authentication data, then customer info. Any part that is null is skipped, so empty
 * optional data writes nothing.
 */
package payment.xml

import transaction.OptionalData

/**
 * Builds the optional data of the payment service
 *
 */
class ExtraFieldsXmlBuilder(private val optionalData: OptionalData) : (XmlWriter) -> Unit {

    override fun invoke(writer: XmlWriter) {
        optionalData.additionalData?.run {
            ParamsWriter.write(writer, params())
        }

        optionalData.authenticationData?.run {
            ParamsWriter.write(writer, params())
        }

        optionalData.customerInfo?.run {
            ParamsWriter.write(writer, params)
        }
    }
}
