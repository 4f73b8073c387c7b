/*
 * Reports true once the grid's first visible item index is 4 or more; for example, an index of 3
 * gives false.
 */
package ch.mitaza.android.brand.presentation.details

import androidx.compose.foundation.lazy.grid.LazyGridState

class IsSalesGridScrolling(
    private val state: LazyGridState,
) : () -> Boolean {
    override fun invoke(): Boolean {
        return state.firstVisibleItemIndex >= 4
    }
}
