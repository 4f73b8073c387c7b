/*
 * Acts as a plain click callback that launches a fast animated scroll to the grid's top on the
 * given scope and returns without waiting.
 */
package ch.mitaza.android.brand.presentation.details

import androidx.compose.foundation.lazy.grid.LazyGridState
import ch.mitaza.android.ui.composables.fastAnimateScrollToTop
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ScrollToTopLaunch(
    private val coroutineScope: CoroutineScope,
    private val lazyGridState: LazyGridState
) : Function0<Unit> {
    override fun invoke() {
        coroutineScope.launch {
            fastAnimateScrollToTop(lazyGridState)
        }
    }
}
