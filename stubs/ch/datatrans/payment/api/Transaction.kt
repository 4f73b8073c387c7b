// Stand-in for the Datatrans payment SDK (ch.datatrans:android-sdk, not served by Maven Central):
// a payment for a mobile token the app's backend prepared, optionally with the card data already
// entered in the app. The payment runs through TransactionRegistry.startTransaction.
package ch.datatrans.payment.api

import androidx.lifecycle.LifecycleOwner

import ch.datatrans.payment.paymentmethods.Card

class Transaction(val mobileToken: String, val card: Card? = null) {

    val options = TransactionOptions()

    companion object {
        /**
         * Registers a listener for the transactions started from this owner (an activity). It is
         * dropped when the owner is destroyed, or after it got a transaction's outcome.
         */
        @JvmStatic
        fun subscribe(owner: LifecycleOwner, listener: TransactionListener) {
            TransactionRegistry.subscribe(owner, listener)
        }
    }
}
