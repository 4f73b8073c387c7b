/*
 * Reports a setup failure with no payment method or transaction attached.
 */
package ch.datatrans.payment.exception

class InitializationException(
    message: String?,
    cause: Throwable? = null,
) : TransactionException(message, cause, null, null)
