/*
 * Reports failed authorization for a payment method and transaction; the cause may be null.
 */
package ch.datatrans.payment.exception

import ch.datatrans.payment.paymentmethods.PaymentMethodType

class AuthorizationException(
    cause: Throwable?,
    paymentMethodType: PaymentMethodType,
    transactionId: String?,
) : TransactionException("Authorization Error", cause, paymentMethodType, transactionId)
