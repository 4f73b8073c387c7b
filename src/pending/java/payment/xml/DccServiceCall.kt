/*
 * Asks the DCC service for conversion details for a payment method, an optional alias and an
 * amount, and returns them as a DccResult. DccServiceElement writes the body, which is posted as
 * text/xml, and the reply is read tag by tag. Error tags lead to a BackendException, and any other
 * exception while parsing becomes a ResponseParseException.
 */
package payment.xml

import ch.datatrans.payment.exception.BackendException
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import response.DccResult

internal class DccServiceCall(
    private val gateway: DialogRequest,
    private val merchantId: String,
    private val paymentMethodType: PaymentMethodType,
    private val alias: String?,
    private val amount: String?,
) : () -> DccResult {

    override fun invoke(): DccResult {
        val serviceUrl = gateway.urls.url("XML_DccService")
        val body = XmlBuilder.build(
            DccServiceElement(
                merchantId = merchantId,
                paymentMethodType = paymentMethodType.identifier,
                alias = alias,
                amount = amount,
            )
        )
        val xml: String = gateway.post(serviceUrl, body, "text/xml", 15000, 15000)

        return try {
            val error = XmlTagReader.read(xml, "errorCode", true)
            val acquirerError = XmlTagReader.read(xml, "acqErrorCode", true)
            val message = XmlTagReader.read(xml, "errorMessage", true)
            val detail = XmlTagReader.read(xml, "errorDetail", true)
            val transactionId = XmlTagReader.read(xml, "uppTransactionId", true)

            // On success only uppTransactionId is required; the currency, amount, rate and markup
            // may each be null.
            if (error == null && message == null && detail == null) {
                val uppTransactionId = XmlTagReader.read(xml, "uppTransactionId", false)!!
                // In the amount step below, a reply of 12.50 gives 1250; text that is still not a
                // number once the dots are removed throws and ends as a ResponseParseException.
                val dccCurrency = XmlTagReader.read(xml, "dccCurrency", true)
                // the decimal point is dropped to get an integer amount
                val dccAmount = XmlTagReader.read(xml, "dccAmount", true)?.replace(".", "")?.toLong()
                val dccRate = XmlTagReader.read(xml, "dccRate", true)
                val dccMarkupPercentage = XmlTagReader.read(xml, "dccMarkupPercentage", true)
                DccResult(
                    uppTransactionId = uppTransactionId,
                    dccCurrency = dccCurrency,
                    dccAmount = dccAmount,
                    dccRate = dccRate,
                    dccMarkupPercentage = dccMarkupPercentage
                )
            } else {
                // A missing errorCode becomes -1, while a non-numeric one throws and is rewrapped
                // by the final catch.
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
        } catch (e: BackendException) {
            // Backend errors are rethrown first so that the generic catch below does not wrap
            // them.
            throw e
        } catch (e: ResponseParseException) {
            throw e
        } catch (e: Exception) {
            throw ResponseParseException("The card alias response cannot be parsed.", e)
        }
    }
}
