/*
 * Adapts a LazyGridState to LazyState by reading the grid's current layout info on each call, so
 * results track the latest layout pass.
 */
package ch.mitaza.android.ui.composables

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.grid.LazyGridState

@OptIn(ExperimentalFoundationApi::class)
internal class MyLazyGridState(private val lazyGridState: LazyGridState) : LazyState {
    /**
     * Null when no item is visible; otherwise the first visible item's height in pixels.
     */
    override fun getFirstVisibleItemHeight(): Float?
        =
            lazyGridState.layoutInfo.visibleItemsInfo.firstOrNull()?.size?.let { it.height.toFloat() }


    override fun getFirstVisibleItemIndex(): Int?
        =
            lazyGridState.layoutInfo.visibleItemsInfo.firstOrNull()?.index


    override fun getFirstVisibleItemOffset(): Int
        = lazyGridState.firstVisibleItemScrollOffset


    /**
     * Counts every item in the grid, visible or not.
     */
    override fun getSize(): Int
        = lazyGridState.layoutInfo.totalItemsCount

}
