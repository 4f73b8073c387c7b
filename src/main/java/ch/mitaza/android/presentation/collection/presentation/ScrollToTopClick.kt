/*
 * A click handler that launches fastAnimateScrollToTop on the grid in the supplied scope, so
 * invoke returns at once while the scroll runs there.
 */
package ch.mitaza.android.presentation.collection.presentation

import androidx.compose.foundation.lazy.grid.LazyGridState
import ch.mitaza.android.ui.composables.fastAnimateScrollToTop
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ScrollToTopClick(
    private val coroutineScope: CoroutineScope,
    private val lazyGridState: LazyGridState,
) : () -> Unit {

    override fun invoke() {
        coroutineScope.launch {
            fastAnimateScrollToTop(lazyGridState)
        }
    }
}
