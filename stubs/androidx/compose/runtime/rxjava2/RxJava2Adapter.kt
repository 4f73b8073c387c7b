// Stands in for androidx.compose.runtime:runtime-rxjava2 (subscribeAsState), which no registry
// serves here. Only the receivers the app calls (Observable, Maybe); each subscription lives as
// long as the calling composable and is disposed when it leaves the composition.
package androidx.compose.runtime.rxjava2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

@Composable
fun <R, T : R> Observable<T>.subscribeAsState(initial: R): State<R> =
    asState(initial) { onValue -> subscribe { onValue(it) } }

@Composable
fun <R, T : R> Maybe<T>.subscribeAsState(initial: R): State<R> =
    asState(initial) { onValue -> subscribe { onValue(it) } }

@Composable
private fun <T, S> S.asState(initial: T, subscribe: S.((T) -> Unit) -> Disposable): State<T> {
    val state = remember { mutableStateOf(initial) }
    DisposableEffect(this) {
        // Errors go to RxJavaPlugins, as with a plain subscribe(Consumer).
        val disposable = subscribe { state.value = it }
        onDispose { disposable.dispose() }
    }
    return state
}
