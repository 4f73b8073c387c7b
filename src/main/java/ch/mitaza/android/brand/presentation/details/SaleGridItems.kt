/*
 * Adds one grid item for each sale to a lazy grid. The content of each cell comes from
 * saleItemContent, which gets the sale list, the tablet flag and the click callback.
 */
package ch.mitaza.android.brand.presentation.details

import androidx.compose.foundation.lazy.grid.LazyGridScope
import ch.mitaza.android.search.presentation.results.SaleData

class SaleGridItems(
    private val saleList: List<SaleData>,
    private val isTablet: Boolean,
    private val onSaleClick: (SaleData, Int) -> Unit,
) : (LazyGridScope) -> Unit {
    override fun invoke(lazyListScope: LazyGridScope) {
        // An empty sale list adds no items.
        lazyListScope.items(
            count = saleList.size,
            itemContent = saleItemContent(
                saleList = saleList,
                isTablet = isTablet,
                onSaleClick = onSaleClick
            )
        )
    }
}
