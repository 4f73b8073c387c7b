// Stand-in for the Datatrans payment SDK (ch.datatrans:android-sdk, not served by Maven Central):
// the payment method types that the app and the SDK exceptions name.
package ch.datatrans.payment.paymentmethods

enum class PaymentMethodType {
    VISA,
    MASTER_CARD,
    AMERICAN_EXPRESS,
    DINERS_CLUB,
    POST_FINANCE_CARD,
    POST_FINANCE_EFINANCE,
    PAY_PAL,
    MELRIVEL,
    SWISS_BILLING,
    CEMBRA_PAY,
}
