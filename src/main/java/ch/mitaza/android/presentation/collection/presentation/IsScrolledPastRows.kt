/*
 * Reports whether the first visible item lies four rows down or more; spanCount 3 gives true from
 * index 12.
 */
package ch.mitaza.android.presentation.collection.presentation

import androidx.compose.foundation.lazy.grid.LazyGridState

internal class IsScrolledPastRows(
    private val lazyGridState: LazyGridState,
    private val spanCount: Int,
) : () -> Boolean {

    override fun invoke(): Boolean = lazyGridState.firstVisibleItemIndex >= spanCount * 4
}
