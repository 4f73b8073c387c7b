/*
 * Base exception for payment failures, carrying the payment method, the transaction id and a
 * mobile token read from the session at construction. Before the cause is handed to Exception,
 * clearInfoIfNeeded may empty its backend info. logString later walks the cause chain and builds a
 * one-line summary from it.
 */
package ch.datatrans.payment.exception

import ch.datatrans.payment.paymentmethods.PaymentMethodType
import session.SessionState
import java.util.LinkedHashSet

open class TransactionException(
    message: String?,
    cause: Throwable?,
    open val paymentMethodType: PaymentMethodType?,
    val transactionId: String?,
) : Exception(message, clearInfoIfNeeded(cause, paymentMethodType)) {

    /**
     * Read once at construction, so it reflects the session at the moment the failure was raised.
     */
    val mobileToken: String? = SessionState.currentMobileToken()

    val logString: String?
        get() = getLogString(cause)

    companion object {
        internal fun clearInfoIfNeeded(e: Throwable?, type: PaymentMethodType?): Throwable? {
            // backend info is only kept for CEMBRA_PAY
            if (e is BackendException && type != PaymentMethodType.CEMBRA_PAY) {
                // Clears the cause in place, because that same object is then passed on as the
                // cause.
                e.info.clear()
            }
            return e
        }

        internal fun getLogString(e: Throwable?): String? {
            if (e == null) {
                return null
            }
            val visited = LinkedHashSet<Throwable>()
            var cur: Throwable? = e
            while (cur != null) {
                // stop on cycles in the cause chain
                if (!visited.add(cur)) {
                    break
                }
                cur = cur.cause
            }

            // Insertion order keeps the outermost cause first, so an IOException caused by a
            // SocketException yields "IOException > SocketException".
            return visited.joinToString(" > ") { t ->
                if (t is BackendException) {
                    "" +
                            t::class.java.simpleName +
                            "(code:" + t.code + "," +
                            "message:" + t.failureMessage + "," +
                            "reason:" + t.reason + "," +
                            "detailedError:" + t.detailedError +
                            ")"
                } else {
                    t::class.java.simpleName
                }
            }
        }
    }
}
