/*
 * Sends an authorization request for a card alias to the gateway's XML_authorize.jsp endpoint and
 * returns the transaction id and token as an AuthorizeResult. AuthorizationElementBuilder writes
 * the request, with null as its fourth argument, and XmlTagReader reads the reply. Error tags
 * become a BackendException. Other reading failures, such as a null uppTransactionId or token
 * hitting the !! checks, end as a ResponseParseException.
 */
package payment.xml

import ch.datatrans.payment.exception.BackendException
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import model.CardAlias
import model.MerchantConfig
import result.AuthorizeResult

/**
 * The task for sending the authorization request
 *
 */
class AuthorizeRequestTask(private val connector: DialogRequest,
                           private val payment: CardAlias,
                           private val paymentMethod: PaymentMethodType,
                           private val options: MerchantConfig) : () -> AuthorizeResult {

    override fun invoke(): AuthorizeResult {
        val gatewayUrl = connector.gatewayUrls.resolve("XML_authorize.jsp")

        val metaInformation = connector.metaInformation()
        val xml = XmlBuilder { AuthorizationElementBuilder(options, payment, paymentMethod, null, metaInformation)(this) }
        val xmlData = connector.send(gatewayUrl, xml, "text/xml")

        return try {
            with(XmlTagReader) {
                val errorCode = read(xmlData, "errorCode", true)
                val acqErrorCode = read(xmlData, "acqErrorCode", true)
                val errorMessage = read(xmlData, "errorMessage", true)
                val errorDetail = read(xmlData, "errorDetail", true)
                val transactionId = read(xmlData, "uppTransactionId", true)

                // The reply counts as failed when a code, message or detail is present. A missing
                // errorCode is passed as -1, and the acquirer code goes into the extra map only if
                // it exists.
                if (errorCode != null || errorMessage != null || errorDetail != null) {
                    throw BackendException(errorMessage,
                            errorDetail,
                            errorCode?.toInt() ?: -1,
                            transactionId,
                            mutableMapOf<String, String>().apply {
                                if (acqErrorCode != null) put("acqErrorCode", acqErrorCode)
                            })
                }

                // The token tag is returned as the responseCode.
                return AuthorizeResult(
                        transactionId = read(xmlData, "uppTransactionId", false)!!,
                        responseCode = read(xmlData, "token", false)!!,
                        paymentMethodCategories = if (paymentMethod == PaymentMethodType.KLARNA) {
                            read(xmlData, "paymentMethodCategories", true)
                        } else {
                            null
                        }
                )
            }
        } catch (e: BackendException) {
            // The exception is rethrown as is so the generic catch below does not turn a backend
            // error into a parse error.
            throw e
        } catch (e: ResponseParseException) {
            throw e
        } catch (e: Exception) {
            throw ResponseParseException("The status response cannot be parsed.", e)
        }
    }
}
