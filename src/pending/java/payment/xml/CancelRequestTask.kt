/*
 * Sends a cancel request as application/xml to the gateway's XML_processor.jsp endpoint and
 * returns the response code from the reply. PaymentServiceBuilder writes the request from the
 * CancelRequest and the connector's meta information. Error tags in the reply raise a
 * BackendException, and any other failure while reading becomes a ResponseParseException.
 */
package payment.xml

import ch.datatrans.payment.exception.BackendException
import service.CancelRequest

/**
 * The task for sending the cancel request
 *
 */
class CancelRequestTask(private val connector: DialogRequest,
                        private val cancelRequest: CancelRequest) : () -> String {

    override fun invoke(): String {
        val gatewayUrl = connector.gatewayUrls.resolve("XML_processor.jsp")

        val metaInformation = connector.metaInformation()
        val xml = XmlBuilder {
            PaymentServiceBuilder(cancelRequest, metaInformation)(this)
        }
        val xmlData = connector.send(gatewayUrl, xml, "application/xml")

        return try {
            with(XmlTagReader) {
                val errorCode = read(xmlData, "errorCode", true)
                val acqErrorCode = read(xmlData, "acqErrorCode", true)
                val errorMessage = read(xmlData, "errorMessage", true)
                val errorDetail = read(xmlData, "errorDetail", true)
                val transactionId = read(xmlData, "uppTransactionId", true)

                // Any one of code, message or detail marks the cancel as failed. A missing
                // errorCode maps to -1.
                if (errorCode != null || errorMessage != null || errorDetail != null) {
                    throw BackendException(errorMessage,
                            errorDetail,
                            errorCode?.toInt() ?: -1,
                            transactionId,
                            mutableMapOf<String, String>().apply {
                                if (acqErrorCode != null) put("acqErrorCode", acqErrorCode)
                            })
                }

                // A null responseCode fails the !! check and surfaces as a ResponseParseException
                // through the last catch.
                return read(xmlData, "responseCode", true)!!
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
