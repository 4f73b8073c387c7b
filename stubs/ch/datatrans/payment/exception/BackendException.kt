// Stand-in for the Datatrans payment SDK (ch.datatrans:android-sdk, not served by Maven Central):
// an error reply of the payment backend, as the first-commit SDK files build and read it
// (positional form of payment/xml/*RequestTask; fields read by TransactionException.getLogString).
package ch.datatrans.payment.exception

class BackendException(
    val failureMessage: String?,
    val detailedError: String?,
    val code: Int,
    val transactionId: String?,
    val info: MutableMap<String, String> = mutableMapOf(),
) : Exception(failureMessage) {

    /** The acquirer's error code, when the backend sent one. */
    val reason: String?
        get() = info["acqErrorCode"]
}
