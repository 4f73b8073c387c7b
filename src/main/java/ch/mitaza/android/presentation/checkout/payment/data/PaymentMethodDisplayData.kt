package ch.mitaza.android.presentation.checkout.payment.data

/**
 * Groups the payment spinner rows, a selected position and optional card details.
 */
data class PaymentMethodDisplayData(
    val spinnerDisplayData: List<PaymentMethodSpinnerItem>,
    val selectedIndex: Int,
    val creditCardInfo: CreditCardInfo?
)
