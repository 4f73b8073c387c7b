/*
 * Callback that animates the sales grid back to its top using fastAnimateScrollToTop.
 */
package ch.mitaza.android.search.presentation.results

import androidx.compose.foundation.lazy.grid.LazyGridState
import ch.mitaza.android.ui.composables.fastAnimateScrollToTop
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ScrollSalesGridToTop(
    private val coroutineScope: CoroutineScope,
    private val lazySalesGridState: LazyGridState,
) : () -> Unit {
    override fun invoke() {
        // Launching in the given scope lets a plain click handler start the scroll, and the scroll
        // stops when that scope is cancelled.
        coroutineScope.launch {
            fastAnimateScrollToTop(lazySalesGridState)
        }
    }
}
