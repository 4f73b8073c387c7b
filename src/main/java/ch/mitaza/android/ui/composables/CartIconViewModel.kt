/*
 * Publishes the cart's item count and a formatted checkout countdown as Compose state for a cart
 * icon. The init block subscribes to the interactor's cart stream. Each emission updates quantity
 * and, when items are present, restarts the countdown from the cart's remaining seconds. An empty
 * cart clears the countdown, and an error resets both values. Both subscriptions are disposed in
 * onCleared.
 */
package ch.mitaza.android.ui.composables

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import ch.mitaza.android.domain.cart.CartInteractor
import ch.mitaza.android.util.TimeUtils

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import timber.log.Timber

private const val TICK_DELAY: Long = 1

class CartIconViewModel(cartInteractor: CartInteractor) : ViewModel() {

    private val disposable = CompositeDisposable()
    /**
     * Kept apart from the cart subscription so that restarting or stopping the countdown clears
     * only the timer.
     */
    private val timerDisposable = CompositeDisposable()

    var quantity: Int by mutableStateOf(0)

    /**
     * This is null until the first tick, and after an empty cart or an error.
     */
    var timeLeft: String? by mutableStateOf(null)

    init {
        disposable.add(
            cartInteractor.getCart()
                .subscribe(
                    { cart ->
                        quantity = cart.totalItems
                        if (quantity > 0) {
                            startTimer(cart.remainingSeconds)
                        } else {
                            timerDisposable.clear()
                            timeLeft = null
                        }
                    },
                    { error ->
                        Timber.e(error)
                        quantity = 0
                        timeLeft = null
                    }
                )
        )
    }

    // Counts down once per second from the given seconds while time is left.
    private fun startTimer(remainingSeconds: Long) {
        // Clearing first means each cart emission replaces the running countdown, so two intervals
        // never write timeLeft at once.
        timerDisposable.clear()
        // The first tick comes after one second with index 0. For 3 remaining seconds this shows
        // 3, 2 and 1, then stops at 0 and leaves the last text in place.
        timerDisposable.add(
            Observable.interval(TICK_DELAY, TimeUnit.SECONDS)
                .map { remainingSeconds - it }
                .takeWhile { it > 0 }
                .map { TimeUtils.formatRemainingTimeCart(it) }
                .subscribe { timeLeft = it }
        )
    }

    override fun onCleared() {
        // Stops both the cart stream and the interval so neither keeps writing state after the
        // ViewModel is cleared.
        disposable.clear()
        timerDisposable.clear()
        super.onCleared()
    }
}
