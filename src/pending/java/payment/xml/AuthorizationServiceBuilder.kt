/*
 * Writes an authorizationService element (version 5) and delegates everything inside it to
 * AuthorizationBodyBuilder, passing every constructor value through unchanged. The Ref.ObjectRef
 * holders are shared mutable boxes, so whatever the body builder stores in their element fields
 * stays visible to the caller that created them once invoke returns.
 */
package payment.xml

import ch.datatrans.payment.paymentmethods.SavedPaymentMethod
import kotlin.jvm.internal.Ref
import n.CardAlias
import n.RequestSettings
import t.OptionalData

internal class AuthorizationServiceBuilder(
    private val merchant: CardAlias,
    private val paymentMethod: SavedPaymentMethod,
    private val authorization: Ref.ObjectRef<Any?>,
    private val requestBody: Ref.ObjectRef<Any?>,
    private val params: Map<String, String?>,
    private val paymentParams: OptionalData,
    private val reference: String,
    private val settings: RequestSettings,
    private val result: Ref.ObjectRef<Any?>,
) : (XmlWriter) -> Unit {
    override fun invoke(writer: XmlWriter) {
        writer.element("authorizationService", "version" to 5) {
            // Unlike AuthorizationElementBuilder, no body, transaction or request wrappers are
            // written here; the body builder writes directly under authorizationService.
            AuthorizationBodyBuilder(
                merchant = merchant,
                paymentMethod = paymentMethod,
                authorization = authorization,
                requestBody = requestBody,
                params = params,
                paymentParams = paymentParams,
                reference = reference,
                settings = settings,
                result = result
            ).invoke(this)
        }
    }
}
