/*
 * Sends an authorization request for a stored card alias to the gateway's XML_authorize.jsp
 * endpoint and turns the reply into an Authorize2FaResult. Authorize2FaXmlBuilder writes the
 * request body from the merchant config, alias, payment method, reference and the connector's meta
 * information. XmlTagReader then scans the reply tag by tag. Error tags become a BackendException,
 * and any other failure while reading is wrapped in a ResponseParseException.
 */
package payment.xml

import ch.datatrans.payment.exception.BackendException
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import model.CardAlias
import model.MerchantConfig
import result.Authorize2FaResult

/**
 * The task for sending the authorize 2fa request
 *
 */
class Authorize2FaRequestTask(private val connector: DialogRequest,
                              private val payment: CardAlias,
                              private val paymentMethod: PaymentMethodType,
                              private val options: MerchantConfig,
                              private val reference: String) : () -> Authorize2FaResult {

    override fun invoke(): Authorize2FaResult {
        val gatewayUrl = connector.gatewayUrls.resolve("XML_authorize.jsp")

        val metaInformation = connector.metaInformation()
        val xml = XmlBuilder { Authorize2FaXmlBuilder(options, payment, paymentMethod, reference, metaInformation)(this) }
        val xmlData = connector.send(gatewayUrl, xml, "text/xml")

        return try {
            with(XmlTagReader) {
                // The error tags are read before the success fields, so a failed reply is reported
                // as a backend error and never reaches the result reads below.
                val errorCode = read(xmlData, "errorCode", true)
                val acqErrorCode = read(xmlData, "acqErrorCode", true)
                val errorMessage = read(xmlData, "errorMessage", true)
                val errorDetail = read(xmlData, "errorDetail", true)
                val transactionId = read(xmlData, "uppTransactionId", true)

                // Any one of code, message or detail marks the reply as failed, but acqErrorCode
                // alone does not. A missing errorCode becomes -1. A non-numeric errorCode makes
                // toInt throw, and the final catch wraps that as a parse error.
                if (errorCode != null || errorMessage != null || errorDetail != null) {
                    throw BackendException(errorMessage,
                            errorDetail,
                            errorCode?.toInt() ?: -1,
                            transactionId,
                            mutableMapOf<String, String>().apply {
                                // The acquirer code is added to the exception's extra map only
                                // when it is present, so otherwise the map stays empty.
                                if (acqErrorCode != null) put("acqErrorCode", acqErrorCode)
                            })
                }

                // toBoolean is true only for the text "true", ignoring case, so a missing or other
                // value gives requires2Fa false. A null uppTransactionId fails the !! check and
                // ends as a ResponseParseException.
                return Authorize2FaResult(
                        requires2Fa = read(xmlData, "requires2FAConfirmation", true).toBoolean(),
                        transactionId = read(xmlData, "uppTransactionId", false)!!
                )
            }
        } catch (e: BackendException) {
            // Both known exception types are rethrown unchanged so the catch-all below does not
            // wrap them again.
            throw e
        } catch (e: ResponseParseException) {
            throw e
        } catch (e: Exception) {
            throw ResponseParseException("The status response cannot be parsed.", e)
        }
    }
}
