/*
 * Reports failed authentication for a payment method and transaction, with an optional message for
 * the user.
 */
package ch.datatrans.payment.exception

import ch.datatrans.payment.paymentmethods.PaymentMethodType

class AuthenticationException(
    cause: Throwable,
    paymentMethodType: PaymentMethodType,
    transactionId: String?,
    val userMessage: String? = null,
) : TransactionException("Authentication Error", cause, paymentMethodType, transactionId)
