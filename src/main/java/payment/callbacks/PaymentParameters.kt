/*
 * Bundles a payment token and a categories string into one read-only value.
 */
package payment.callbacks

/**
 * Being a data class, equality compares both fields.
 */
data class PaymentParameters(
    val token: String,
    val categories: String
)
