// Stand-in for the Datatrans payment SDK's internal session holder (package `session`, not in the
// first commit): the mobile token of the transaction in progress, read by the first-commit
// ch.datatrans.payment.exception.TransactionException. Set and cleared by the TransactionRegistry
// stand-in.
package session

object SessionState {

    @Volatile
    private var mobileToken: String? = null

    fun currentMobileToken(): String? = mobileToken

    internal fun start(token: String) {
        mobileToken = token
    }

    internal fun end() {
        mobileToken = null
    }
}
