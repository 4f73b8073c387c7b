/*
 * Reports whether a lazy grid's first visible item lies beyond four rows of spanCount items.
 */
package ch.mitaza.android.search.presentation.results

import androidx.compose.foundation.lazy.grid.LazyGridState

internal class IsGridScrolled(
    private val lazyGridState: LazyGridState,
    private val spanCount: Int,
) : () -> Boolean {
    override fun invoke(): Boolean {
        // For example, spanCount 3 gives true from item index 12.
        return lazyGridState.firstVisibleItemIndex >= spanCount * 4
    }
}
