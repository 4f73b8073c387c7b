// Stand-in for the Datatrans payment SDK (ch.datatrans:android-sdk, not served by Maven Central):
// the outcome callbacks of a transaction; exactly one of them is called per transaction.
package ch.datatrans.payment.api

import ch.datatrans.payment.exception.TransactionException

interface TransactionListener {
    fun onTransactionSuccess(result: TransactionSuccess)
    fun onTransactionCancel(mobileToken: String)
    fun onTransactionError(exception: TransactionException)
}
