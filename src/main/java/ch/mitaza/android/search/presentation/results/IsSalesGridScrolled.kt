/*
 * Reports whether the sales grid's first visible item index has reached four, whatever its column
 * count.
 */
package ch.mitaza.android.search.presentation.results

import androidx.compose.foundation.lazy.grid.LazyGridState

internal class IsSalesGridScrolled(
    private val lazySalesGridState: LazyGridState,
) : () -> Boolean {
    override fun invoke(): Boolean {
        return lazySalesGridState.firstVisibleItemIndex >= 4
    }
}
