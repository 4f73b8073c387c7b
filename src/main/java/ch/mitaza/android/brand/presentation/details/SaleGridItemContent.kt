/*
 * Draws one sale cell of a lazy grid from its index. It passes the tablet flag through to the deal
 * card and reports a tap with the sale and its position.
 */
package ch.mitaza.android.brand.presentation.details

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import ch.mitaza.android.search.presentation.results.DealItem
import ch.mitaza.android.search.presentation.results.SaleData

internal class SaleGridItemContent(
    private val saleList: List<SaleData>,
    private val isTablet: Boolean,
    private val onSaleClick: (SaleData, Int) -> Unit
) {
    @Composable
    operator fun invoke(
        itemScope: LazyGridItemScope,
        index: Int
    ) {
        // index must be a valid position in saleList; an out-of-range index throws when the cell
        // composes.
        DealItem(
            saleList[index],
            isTablet,
            fun() {
                onSaleClick(
                    saleList[index],
                    index
                )
            }
        )
    }
}
