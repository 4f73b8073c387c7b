package ch.mitaza.android.presentation.adapters

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

/**
 * Emits a [ListItemClick] for every click on a loaded item of the adapter. Subscribing takes the
 * adapter's single click callback; disposing clears it again.
 */
class ClickablePagingAdapterObservable<T : Any>(
    private val adapter: ClickablePagingDataAdapter<T, *>
) : Observable<ListItemClick<T>>() {

    override fun subscribeActual(observer: Observer<in ListItemClick<T>>) {
        MainThreadDisposable.verifyMainThread()
        @Suppress("UNCHECKED_CAST")
        val listener = Listener(adapter, observer as Observer<in ListItemClick<Any>>)
        observer.onSubscribe(listener)
        adapter.setCallback(HandleClickReference(listener))
    }

    /**
     * Turns one click into one emission until disposed.
     */
    class Listener(
        private val adapter: ClickablePagingDataAdapter<*, *>,
        private val observer: Observer<in ListItemClick<Any>>
    ) : MainThreadDisposable() {

        fun handleClick(item: Any, position: Int) {
            if (!isDisposed) {
                observer.onNext(ListItemClick(item, position))
            }
        }

        override fun onDispose() {
            adapter.setCallback(null)
        }
    }
}
