/*
 * Fills a lazy vertical grid with one cell per entry of productDataList, then a full-width spacer.
 * Header rows span the whole line and show sale information. Regular rows report an impression,
 * look up their cart quantity and recently-viewed state, and render a collection item wired to the
 * click callbacks. Null rows and other types still take one cell but draw nothing.
 */
package ch.mitaza.android.presentation.collection.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ch.mitaza.android.networking.models.cart.CartNM
import ch.mitaza.android.networking.models.cart.quantityForProduct
import ch.mitaza.android.presentation.collection.presentation.data.CollectionItem
import ch.mitaza.android.presentation.collection.presentation.data.ProductData
import ch.mitaza.android.search.domain.RecentlyViewedItem
import ch.mitaza.android.util.GridItemImpression

internal class ProductGridContent(
    private val productDataList: List<ProductData?>,
    private val onSaleInformationClick: () -> Unit,
    private val lazyGridState: LazyGridState,
    private val recentlyViewedList: List<RecentlyViewedItem>,
    private val onAddToCartClick: (CollectionItem, Int) -> Unit,
    private val onCollectionClick: (CollectionItem, Int) -> Unit,
    private val onItemViewed: (ProductData, Int) -> Unit,
    private val cartNM: CartNM?,
) : (LazyGridScope) -> Unit {

    override fun invoke(lazyVerticalGrid: LazyGridScope) {
        lazyVerticalGrid.items(
            count = productDataList.size,
            // Missing rows fall back to a key built from their index
            key = { index -> productDataList[index]?.id ?: "missing_row_$index" },
            span = { index ->
                val row = productDataList[index]

                if (row?.type == ProductData.Type.HEADER) {
                    // A header takes every column of the line, so it starts a new row whenever the
                    // current row is partly filled.
                    GridItemSpan(maxLineSpan)
                } else {
                    // Regular, null and any other rows occupy a single column.
                    GridItemSpan(1)
                }
            },
            itemContent = { index ->
                val row = productDataList[index]

                when (row?.type) {
                    ProductData.Type.HEADER -> {
                        DisplaySaleInformationTitle(
                            data = row,
                            onSaleInformationClick = onSaleInformationClick,
                        )
                    }

                    ProductData.Type.REGULAR -> {
                        // The row id and grid state go to GridItemImpression, whose callback
                        // passes this row and its list index to onItemViewed.
                        GridItemImpression(
                            row.id,
                            lazyGridState,
                        ) { onItemViewed(row, index) }

                        val collectionItem: CollectionItem? = row.collectionItem
                        // Stays null when there is no collection item, no id or no cart, or when
                        // quantityForProduct itself returns null.
                        val quantityForProduct = collectionItem?.id?.let { collectionItemId ->
                            cartNM?.quantityForProduct(collectionItemId)
                        }

                        // Without a collection item this is false for every entry, so the item is
                        // never marked as recently viewed.
                        val alreadySeen = recentlyViewedList.any {
                            collectionItem != null && it.id == collectionItem.id
                        }

                        CollectionItemView(
                            item = collectionItem,
                            qty = quantityForProduct,
                            isRecentlyViewed = alreadySeen,
                            position = index,
                            onAddToCartClick = onAddToCartClick,
                            onCollectionClick = onCollectionClick,
                        )
                    }

                    else -> {}
                }
            },
        )
        // Emitted after all rows and spanning the full width, so the 78 dp gap always sits below
        // the last row.
        lazyVerticalGrid.item(
            span = {
                GridItemSpan(maxLineSpan)
            },
            content = {
                Spacer(modifier = Modifier.height(78.dp))
            },
        )
    }
}
