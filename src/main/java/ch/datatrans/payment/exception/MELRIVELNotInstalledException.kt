package ch.datatrans.payment.exception

import ch.datatrans.payment.paymentmethods.PaymentMethodType

/**
 * Only the title varies; the payment method type is always MELRIVEL.
 */
class MELRIVELNotInstalledException(
    title: String,
) : AppNotInstalledException(title, PaymentMethodType.MELRIVEL)
