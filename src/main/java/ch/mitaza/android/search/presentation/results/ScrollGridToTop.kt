/*
 * Callback that animates the product grid back to its top using fastAnimateScrollToTop.
 */
package ch.mitaza.android.search.presentation.results

import androidx.compose.foundation.lazy.grid.LazyGridState
import ch.mitaza.android.ui.composables.fastAnimateScrollToTop
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ScrollGridToTop(
    private val coroutineScope: CoroutineScope,
    private val lazyGridState: LazyGridState,
) : () -> Unit {
    override fun invoke() {
        // Runs in a coroutine of the given scope, so invoke returns at once, and the scroll ends
        // if that scope is cancelled.
        coroutineScope.launch {
            fastAnimateScrollToTop(lazyGridState)
        }
    }
}
