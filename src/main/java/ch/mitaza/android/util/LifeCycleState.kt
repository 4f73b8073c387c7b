/*
 * Runs a suspend action each time the current lifecycle owner reaches the given state, and cancels
 * it when the owner falls below that state.
 */
package ch.mitaza.android.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

@Composable
fun RepeatOnLifecycleEffect(
    state: Lifecycle.State = Lifecycle.State.RESUMED,
    action: suspend CoroutineScope.() -> Unit
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // The Unit key starts the effect once per composition entry, so later changes to the owner or
    // the state are not picked up.
    LaunchedEffect(Unit) {
        lifecycleOwner.repeatOnLifecycle(state, action)
    }
}
