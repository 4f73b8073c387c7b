/*
 * Wraps a call to fastAnimateScrollToTop on the grid state in a callback with no arguments. The
 * call is launched in the given scope, so callers need no coroutine of their own.
 */
package ch.mitaza.android.brand.presentation.details

import androidx.compose.foundation.lazy.grid.LazyGridState
import ch.mitaza.android.ui.composables.fastAnimateScrollToTop
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ScrollSalesToTopAction(
    private val scope: CoroutineScope,
    private val state: LazyGridState,
) : () -> Unit {
    override fun invoke() {
        scope.launch { fastAnimateScrollToTop(state) }
    }
}
