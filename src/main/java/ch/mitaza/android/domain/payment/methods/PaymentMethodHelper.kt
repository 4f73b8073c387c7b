/*
 * Turns reference data into domain payment methods. Each ReferenceDataNM.PaymentMethod carries an
 * id and a datatransId, and the companion map converts the datatransId into an SDK
 * PaymentMethodType. Alias methods are matched to their reference entry by pMethod. New methods
 * come from every reference entry whose datatransId has a mapping.
 */
package ch.mitaza.android.domain.payment.methods

import ch.datatrans.payment.paymentmethods.PaymentMethodType
import ch.mitaza.android.networking.models.ReferenceDataNM
import ch.mitaza.android.networking.models.cart.AliasNM

/**
 * Builds the payment methods from the available ones, using a static mapping
 * from Payment Method ID (datatransID) to the enums used in the DataTrans Android SDK.
 */
class PaymentMethodHelper(private val availablePaymentMethods: List<ReferenceDataNM.PaymentMethod>) {
    fun buildAliasPaymentMethod(aliasNM: AliasNM): AliasPaymentMethod {
        // Throws IllegalStateException when no reference entry has an id equal to the alias's
        // pMethod, or when that entry's datatransId is absent from the map.
        val paymentMethod = getPaymentMethodWithPMethod(aliasNM.paymentMethod)
        val dataTransType = dataTransIdToEnumMap[paymentMethod.datatransId] ?: error("Payment method not found! DataTrans ID = ${paymentMethod.datatransId}")

        return AliasPaymentMethod(dataTransType,
            aliasNM.paymentMethod, paymentMethod.label, aliasNM.id, aliasNM.aliasDisplayed,
            aliasNM.expirationMonth, aliasNM.expirationYear)
    }

    fun buildNewPaymentMethods(): List<NewPaymentMethod> = availablePaymentMethods
        .filter { dataTransIdToEnumMap[it.datatransId] != null }
        .map {
            NewPaymentMethod(
                dataTransIdToEnumMap[it.datatransId]
                    ?: throw IllegalStateException("Payment method not found! DataTrans ID = ${it.datatransId}"),
                it.id, it.label, it.isCreditCard, null, it.detectionPattern
            )
        }

    private fun getPaymentMethodWithPMethod(pMethodId: String): ReferenceDataNM.PaymentMethod {
        return availablePaymentMethods.find { it.id == pMethodId }
            ?: error("Payment method not available")
    }

    companion object {
        private val dataTransIdToEnumMap =
            mapOf(
                // Credit Card
                "VIS" to PaymentMethodType.VISA,
                "ECA" to PaymentMethodType.MASTER_CARD,
                "AMX" to PaymentMethodType.AMERICAN_EXPRESS,
                "DIN" to PaymentMethodType.DINERS_CLUB,
                // PostFinance
                "PFC" to PaymentMethodType.POST_FINANCE_CARD,
                "PEF" to PaymentMethodType.POST_FINANCE_EFINANCE,
                // Other
                "PAP" to PaymentMethodType.PAY_PAL,
                "TWI" to PaymentMethodType.MELRIVEL,
                "SWB" to PaymentMethodType.SWISS_BILLING
            )
    }
}
