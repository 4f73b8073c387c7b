package ch.mitaza.android.brand.presentation.details

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import ch.mitaza.android.search.presentation.results.ProductData
import ch.mitaza.android.search.presentation.results.SaleData
import ch.mitaza.android.ui.common.FABSpacer

/**
 * The brand's products, one cell each, followed by a full-width spacer that keeps the last row
 * clear of the floating filter button.
 */
fun LazyGridScope.productGridItems(
    products: List<ProductData>,
    gridState: LazyGridState,
    onItemViewed: (ProductData, Int) -> Unit,
    onAddToCartClick: (ProductData, Int) -> Unit,
    onProductClick: (ProductData, Int) -> Unit,
) = ProductGridContent(products, gridState, onItemViewed, onAddToCartClick, onProductClick) { FABSpacer() }
    .invoke(this)

/** The brand's sales, one cell each. */
fun LazyGridScope.saleGridItems(
    sales: List<SaleData>,
    isTablet: Boolean,
    onSaleClick: (SaleData, Int) -> Unit,
) = SaleGridItems(sales, isTablet, onSaleClick).invoke(this)

/** The content of the sale cell at a given index. */
fun saleItemContent(
    saleList: List<SaleData>,
    isTablet: Boolean,
    onSaleClick: (SaleData, Int) -> Unit,
): @Composable LazyGridItemScope.(Int) -> Unit {
    val content = SaleGridItemContent(saleList, isTablet, onSaleClick)
    return { index -> content(this, index) }
}

/** Opens the main filter screen. */
fun NavHostController.navigateToFilters() {
    navigate("allFilters")
}
