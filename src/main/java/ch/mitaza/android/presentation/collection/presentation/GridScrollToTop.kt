/*
 * A suspending function object that jumps the grid to its first item, without animation, only when
 * the constructor flag scrollToTop is true.
 */
package ch.mitaza.android.presentation.collection.presentation

import androidx.compose.foundation.lazy.grid.LazyGridState
import kotlinx.coroutines.CoroutineScope

internal class GridScrollToTop(
    private val scrollToTop: Boolean,
    private val lazyGridState: LazyGridState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (scrollToTop) lazyGridState.scrollToItem(0)
    }
}
