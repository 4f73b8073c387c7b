// Stand-in for the Datatrans payment SDK (ch.datatrans:android-sdk, not served by Maven Central):
// per-transaction settings that PaymentInteractor sets before the start.
package ch.datatrans.payment.api

class TransactionOptions {
    /** True for the Datatrans test environment, false for production. */
    var testing: Boolean = false
    var useCertificatePinning: Boolean = true
    /** The scheme external apps (wallets, bank apps) use to come back to the app. */
    var appCallbackScheme: String? = null
}
