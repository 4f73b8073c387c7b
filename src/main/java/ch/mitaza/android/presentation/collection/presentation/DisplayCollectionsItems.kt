package ch.mitaza.android.presentation.collection.presentation

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import ch.mitaza.android.networking.models.cart.CartNM
import ch.mitaza.android.presentation.collection.presentation.data.CollectionItem
import ch.mitaza.android.presentation.collection.presentation.data.ProductData
import ch.mitaza.android.search.domain.RecentlyViewedItem

/**
 * The rows of the collection grid: the sale information header over the whole line, one card per
 * product, and a closing spacer that keeps the last row clear of the floating buttons.
 */
fun LazyGridScope.displayCollectionsItems(
    data: List<ProductData>,
    onSaleInformationClick: () -> Unit,
    state: LazyGridState,
    recentlyViewedList: List<RecentlyViewedItem>,
    onAddToCartClick: (CollectionItem?, Int) -> Unit,
    onCollectionClick: (CollectionItem?, Int) -> Unit,
    onItemViewed: (ProductData, Int) -> Unit,
    cartNM: CartNM?,
) {
    ProductGridContent(
        data,
        onSaleInformationClick,
        state,
        recentlyViewedList,
        onAddToCartClick,
        onCollectionClick,
        onItemViewed,
        cartNM,
    ).invoke(this)
}
