/*
 * Adds one DealItem per sale to a lazy grid, passing the tablet flag and reporting taps with the
 * sale and its index.
 */
package ch.mitaza.android.search.presentation.results

import androidx.compose.foundation.lazy.grid.LazyGridScope

internal class SaleGridContent(
    private val saleList: List<SaleData>,
    private val isTablet: Boolean,
    private val onSaleClick: (SaleData, Int) -> Unit,
) : (LazyGridScope) -> Unit {

    override fun invoke(grid: LazyGridScope) = with(grid) {
        // No key is given, so items are tracked by their position.
        items(count = saleList.size) { index ->
            DealItem(
                saleData = saleList[index],
                isTablet = isTablet,
                onClick = { onSaleClick(saleList[index], index) },
            )
        }
    }
}
