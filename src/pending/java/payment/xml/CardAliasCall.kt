/*
 * Registers a card with the alias gateway and returns the alias, the masked number and the
 * transaction id from the XML reply. An encoded hash over the merchant id joined with the card
 * number is sent along with the card, the meta information and the merchant properties. The reply
 * is checked for error tags. Backend errors pass through unchanged, and any other exception during
 * parsing becomes a ResponseParseException.
 */
package payment.xml

import ch.datatrans.payment.exception.BackendException
import ch.datatrans.payment.paymentmethods.Card
import security.Encoder
import response.AliasResponse

internal class CardAliasCall(
    private val gateway: DialogRequest,
    private val merchantId: String,
    private val card: Card,
    private val merchantProperties: Map<String, Any?>,
) : () -> AliasResponse {

    override fun invoke(): AliasResponse {
        val serviceUrl = gateway.urls.url("XML_AliasGateway.jsp")
        val metaInformation = gateway.metaInformation()

        // The hash covers the merchant id followed directly by the card number, with no separator
        // between them.
        val hash = Hashing.hash(merchantId + card.number, XmlAttributes.algorithm)
        val safeHash = Encoder.encode(hash)
        val request = XmlBuilder.build(
            AliasRequestElement(
                merchantId = merchantId,
                card = card,
                safeHash = safeHash,
                metaInformation = metaInformation,
                merchantProperties = merchantProperties
            )
        )
        val xml: String = gateway.post(serviceUrl, request, "text/xml")

        return try {
            val error = XmlTagReader.read(xml, "errorCode", true)
            val acquirerError = XmlTagReader.read(xml, "acqErrorCode", true)
            val message = XmlTagReader.read(xml, "errorMessage", true)
            val detail = XmlTagReader.read(xml, "errorDetail", true)
            val transactionId = XmlTagReader.read(xml, "uppTransactionId", true)

            // On success, aliasCC and maskedCC must be present or the !! fails and becomes a parse
            // error, while uppTransactionId may be null.
            if (error == null && message == null && detail == null) {
                AliasResponse(
                    alias = XmlTagReader.read(xml, "aliasCC", false)!!,
                    number = XmlTagReader.read(xml, "maskedCC", false)!!,
                    transactionId = XmlTagReader.read(xml, "uppTransactionId", true)
                )
            } else {
                // The acquirer code is attached only when present, so the attachment map may be
                // empty.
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
            throw ResponseParseException("The card alias response cannot be parsed.", error)
        }
    }
}
