package ch.mitaza.android.search.presentation.results

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

/**
 * Named entry points for the grid content and actions of SearchResultsPageContent; the bodies are
 * the lambda classes of this package.
 */
internal fun productItemsContent(
    productData: List<ProductData>,
    pagerViewHistoryState: LazyGridState,
    onItemViewed: (ProductData, Int) -> Unit,
    onAddToCartClick: (ProductData, Int) -> Unit,
    onProductClick: (ProductData, Int) -> Unit,
): LazyGridScope.() -> Unit =
    ProductGridContent(productData, pagerViewHistoryState, onItemViewed, onAddToCartClick, onProductClick)

internal fun salesItemsContent(
    isTablet: Boolean,
    saleList: List<SaleData>,
    onSaleClick: (SaleData, Int) -> Unit,
): LazyGridScope.() -> Unit = SaleGridContent(saleList, isTablet, onSaleClick)

/** Product grid: scrolled once four full rows of the given column count are passed. */
internal fun LazyGridState.isScrollingFor(columns: Int): Boolean = IsGridScrolled(this, columns)()

/** Sales grid: scrolled once four items are passed, whatever the column count. */
internal fun LazyGridState.isScrollingFor(): Boolean = IsSalesGridScrolled(this)()

internal fun LazyGridState.scrollToTopClick(coroutineScope: CoroutineScope): () -> Unit =
    ScrollGridToTop(coroutineScope, this)

internal fun NavHostController.filterClick(): () -> Unit = NavigateToAllFilters(this)
