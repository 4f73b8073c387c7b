// Stand-in for the Datatrans payment SDK (ch.datatrans:android-sdk, not served by Maven Central):
// the error for a payment method whose app (wallet, bank app) is not on the device.
// PaymentInteractor checks for it; the first-commit MELRIVELNotInstalledException extends it.
package ch.datatrans.payment.exception

import ch.datatrans.payment.paymentmethods.PaymentMethodType

open class AppNotInstalledException(
    title: String,
    paymentMethodType: PaymentMethodType,
) : TransactionException(title, null, paymentMethodType, null)
