// Stand-in for the Datatrans payment SDK (ch.datatrans:android-sdk, not served by Maven Central):
// starts a transaction and reports its outcome to the listeners subscribed by the activity.
// No payment service is reachable from this build, so every transaction ends in an error, as the
// real SDK reports a backend it cannot reach: nothing is ever paid.
package ch.datatrans.payment.api

import android.app.Activity
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import ch.datatrans.payment.exception.InitializationException
import ch.datatrans.payment.exception.TechnicalException
import ch.datatrans.payment.exception.TransactionException

import java.io.IOException

import session.SessionState

object TransactionRegistry {

    private val mainHandler = Handler(Looper.getMainLooper())

    // Listeners by owner; touched on the main thread only.
    private val listeners = mutableMapOf<LifecycleOwner, MutableList<TransactionListener>>()

    internal fun subscribe(owner: LifecycleOwner, listener: TransactionListener) {
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        val list = listeners.getOrPut(owner) {
            owner.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        listeners.remove(source)
                        source.lifecycle.removeObserver(this)
                    }
                }
            })
            mutableListOf()
        }
        list.add(listener)
    }

    fun startTransaction(activity: Activity, transaction: Transaction) {
        SessionState.start(transaction.mobileToken)
        // The outcome comes later, on the main thread, as a backend reply would.
        mainHandler.post {
            val error: TransactionException = if (transaction.mobileToken.isBlank()) {
                InitializationException("The transaction has no mobile token.")
            } else {
                TechnicalException(
                    "The payment service cannot be reached.",
                    IOException("No connection to the payment service"),
                    transaction.card?.type,
                    null,
                )
            }
            SessionState.end()
            val owner = activity as? LifecycleOwner
            // Each listener gets one outcome; the owner's observer stays for later subscriptions.
            val subscribed = owner?.let { listeners[it] }?.toList().orEmpty()
            owner?.let { listeners[it]?.clear() }
            for (listener in subscribed) {
                listener.onTransactionError(error)
            }
        }
    }
}
