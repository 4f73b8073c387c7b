/*
 * Sends an authorization request and turns the XML reply into an AuthorizeResponse or an
 * exception. XmlBuilder builds the body from the merchant config, card alias, method type, extra
 * value and the gateway's meta information, and the body is posted as text/xml. The reply is then
 * read tag by tag, and any exception except the two expected types is rewrapped as a
 * ResponseParseException.
 */
package payment.xml

import ch.datatrans.payment.exception.BackendException
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import model.CardAlias
import model.MerchantConfig
import response.AuthorizeResponse

internal class AuthorizeCall(
    private val gateway: DialogRequest,
    private val payment: CardAlias,
    private val paymentMethodType: PaymentMethodType,
    private val options: MerchantConfig,
    private val extra: Any?,
) : () -> AuthorizeResponse {

    override fun invoke(): AuthorizeResponse {
        val serviceUrl = gateway.urls.url("XML_authorize.jsp")
        val metaInformation = gateway.metaInformation()
        val request = XmlBuilder.build(
            AuthorizationElementBuilder(
                context = options,
                merchant = payment,
                paymentMethodType = paymentMethodType,
                value = extra,
                params = metaInformation
            )
        )
        // The post is outside the try, so its failures reach the caller unwrapped rather than as
        // parse errors.
        val xml: String = gateway.post(serviceUrl, request, "text/xml")

        return try {
            val error = XmlTagReader.read(xml, "errorCode", true)
            val acquirerError = XmlTagReader.read(xml, "acqErrorCode", true)
            val message = XmlTagReader.read(xml, "errorMessage", true)
            val detail = XmlTagReader.read(xml, "errorDetail", true)
            val transactionId = XmlTagReader.read(xml, "uppTransactionId", true)

            // Only errorCode, errorMessage or errorDetail mark a failure; an acqErrorCode on its
            // own still counts as success.
            if (error == null && message == null && detail == null) {
                // If uppTransactionId or redirectUrl is missing, the !! throws, and the last catch
                // turns that into a ResponseParseException.
                AuthorizeResponse(
                    transactionId = XmlTagReader.read(xml, "uppTransactionId", false)!!,
                    redirectUrl = XmlTagReader.read(xml, "redirectUrl", false)!!
                )
            } else {
                // A missing errorCode becomes -1, while a non-numeric one makes toInt throw and
                // ends up as a parse error.
                throw BackendException(
                    text = message,
                    code = error?.toInt() ?: -1,
                    details = detail,
                    attachments = buildMap {
                        acquirerError?.let {
                            put("acqErrorCode", it)
                        }
                    },
                    uppTransactionId = transactionId
                )
            }
        } catch (error: BackendException) {
            throw error
        } catch (error: ResponseParseException) {
            throw error
        } catch (error: Exception) {
            throw ResponseParseException("The status response cannot be parsed.", error)
        }
    }
}
