/*
 * Starts an alias registration by posting a StartRegistrationRequest as application/xml to the
 * startRegistration service under the gateway's base URL. It returns the registration's
 * transaction id and token as an AuthorizeResult. The connector's meta information is used as the
 * attributes and the merchant properties as the extra properties. Error tags raise a
 * BackendException, and other reading failures become a ResponseParseException.
 */
package payment.xml

import ch.datatrans.payment.exception.BackendException
import java.net.URL
import model.AliasRequest
import result.AuthorizeResult

/**
 * The task to start an alias registration
 *
 */
class StartRegistrationTask(private val connector: DialogRequest,
                            private val aliasRequest: AliasRequest,
                            private val merchantProperties: LinkedHashMap<String, String>) : () -> AuthorizeResult {

    override fun invoke(): AuthorizeResult {
        // The service path is appended to baseUrl by plain string concatenation, so the URL is
        // only well formed if baseUrl ends with a slash.
        val gatewayUrl = URL(connector.gatewayUrls.baseUrl() + "upp/services/v1/twintRegistration/startRegistration")

        val metaInformation = connector.metaInformation()
        val xml = XmlBuilder { StartRegistrationXmlBuilder(aliasRequest, metaInformation, merchantProperties)(this) }
        val xmlData = connector.send(gatewayUrl, xml, "application/xml")

        return try {
            with(XmlTagReader) {
                val errorCode = read(xmlData, "errorCode", true)
                val acqErrorCode = read(xmlData, "acqErrorCode", true)
                val errorMessage = read(xmlData, "errorMessage", true)
                val errorDetail = read(xmlData, "errorDetail", true)
                val transactionId = read(xmlData, "uppTransactionId", true)

                if (errorCode != null || errorMessage != null || errorDetail != null) {
                    throw BackendException(errorMessage,
                            errorDetail,
                            errorCode?.toInt() ?: -1,
                            transactionId,
                            mutableMapOf<String, String>().apply {
                                if (acqErrorCode != null) put("acqErrorCode", acqErrorCode)
                            })
                }

                // The success path reads transactionId, while the error path reads
                // uppTransactionId. A null transactionId or token fails the !! checks and ends as
                // a ResponseParseException. Categories are always null here.
                val registrationTransactionId = read(xmlData, "transactionId", false)
                val token = read(xmlData, "token", false)
                return AuthorizeResult(
                        transactionId = registrationTransactionId!!,
                        responseCode = token!!,
                        paymentMethodCategories = null
                )
            }
        } catch (e: BackendException) {
            throw e
        } catch (e: ResponseParseException) {
            throw e
        } catch (e: Exception) {
            throw ResponseParseException("The status response cannot be parsed.", e)
        }
    }
}
