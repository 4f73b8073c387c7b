/*
 * Adds one product cell per list entry to a lazy grid, then a full-width bottom spacer. Each cell
 * reports impressions through GridItemImpression, which is tied to the grid state. Cart and
 * product taps go to the callbacks with the product and its index.
 */
package ch.mitaza.android.search.presentation.results

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ch.mitaza.android.util.GridItemImpression

internal class ProductGridContent(
    private val productList: List<ProductData>,
    private val lazyGridState: LazyGridState,
    private val onItemViewed: (ProductData, Int) -> Unit,
    private val onAddToCartClick: (ProductData, Int) -> Unit,
    private val onProductClick: (ProductData, Int) -> Unit,
) : (LazyGridScope) -> Unit {
    override fun invoke(grid: LazyGridScope) {
        // Product ids are the item keys, so they must be unique within the list, because lazy
        // grids reject duplicate keys.
        grid.items(
            count = productList.size,
            key = { index -> productList[index].id },
        ) { i ->
            GridItemImpression(
                key = productList[i].id,
                lazyGrids = lazyGridState,
                onItemViewed = { onItemViewed(productList[i], i) },
            )
            ProductItem(
                productData = productList[i],
                onAddToCartClick = { onAddToCartClick(productList[i], i) },
                onClick = { onProductClick(productList[i], i) },
            )
        }
        // Spanning maxLineSpan puts the 70dp spacer on its own row after the last product,
        // whatever the column count.
        grid.item(
            span = {
                GridItemSpan(maxLineSpan)
            },
        ) {
            Spacer(modifier = Modifier.height(70.dp))
        }
    }
}
