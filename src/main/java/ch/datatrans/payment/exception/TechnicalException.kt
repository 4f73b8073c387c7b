/*
 * Technical failure whose cause, payment method and transaction id all default to null; the class
 * is open for subclassing.
 */
package ch.datatrans.payment.exception

import ch.datatrans.payment.paymentmethods.PaymentMethodType

open class TechnicalException(
    message: String?,
    cause: Throwable? = null,
    paymentMethodType: PaymentMethodType? = null,
    transactionId: String? = null,
) : TransactionException(message, cause, paymentMethodType, transactionId)
