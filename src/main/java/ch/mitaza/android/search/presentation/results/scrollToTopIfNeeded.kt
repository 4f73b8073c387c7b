/*
 * Moves the grid to its first item without animation, but only when the flag asks for it.
 */
package ch.mitaza.android.search.presentation.results

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.grid.LazyGridState

@OptIn(ExperimentalFoundationApi::class)
private suspend fun scrollToTopIfNeeded(
    shouldScrollToTop: Boolean,
    lazyGridState: LazyGridState
) {
    // With a false flag the grid keeps its current scroll position.
    if (shouldScrollToTop) {
        lazyGridState.scrollToItem(0)
    }
}
