/*
 * Fills a lazy grid with one cell per product, keyed by product id, followed by a single footer
 * that spans a whole row. Each product cell first sets up an impression tracker tied to the shared
 * grid state, then draws the product card. Each callback gets the product and its list position,
 * so callers can tell where in the list a view, add-to-cart or tap happened. Invoke it with the
 * grid's scope inside the grid's content block.
 */
package ch.mitaza.android.brand.presentation.details

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import ch.mitaza.android.search.presentation.results.ProductData
import ch.mitaza.android.search.presentation.results.ProductItem
import ch.mitaza.android.util.GridItemImpression

internal class ProductGridContent(
    private val productList: List<ProductData>,
    private val lazyGridState: LazyGridState,
    private val onItemViewed: (ProductData, Int) -> Unit,
    private val onAddToCartClick: (ProductData, Int) -> Unit,
    private val onProductClick: (ProductData, Int) -> Unit,
    private val footerContent: @Composable LazyGridItemScope.() -> Unit
) : Function1<LazyGridScope, Unit> {
    override fun invoke(scope: LazyGridScope) {
        scope.items(
            count = productList.size,
            key = fun(index: Int): Any {
                // Keying by id lets a cell's state follow its product when the list reorders; ids
                // must be unique, because duplicate keys make the lazy grid throw.
                return productList[index].id
            },
            itemContent = { index ->
                GridItemImpression(
                    productList[index].id,
                    lazyGridState,
                    {
                        onItemViewed(
                            productList[index],
                            index
                        )
                    }
                )
                ProductItem(
                    productList[index],
                    {
                        onAddToCartClick(
                            productList[index],
                            index
                        )
                    },
                    {
                        onProductClick(
                            productList[index],
                            index
                        )
                    }
                )
            }
        )
        // Footer item spanning the full row
        scope.item(
            span = fun LazyGridItemSpanScope.(): GridItemSpan {
                // maxLineSpan is the grid's column count, so with 3 columns the footer takes all 3
                // cells of its own row.
                return GridItemSpan(maxLineSpan)
            },
            content = footerContent
        )
    }
}
