/*
 * Returns true once the grid's first visible item is four full rows down, e.g. index 8 or more
 * with two columns.
 */
package ch.mitaza.android.brand.presentation.details

import androidx.compose.foundation.lazy.grid.LazyGridState

private class IsScrolledPastSpanRows(
    private val lazyGridState: LazyGridState,
    private val spanCount: Int
) : Function0<Boolean> {
    override fun invoke(): Boolean {
        return lazyGridState.firstVisibleItemIndex >= spanCount * 4
    }
}
