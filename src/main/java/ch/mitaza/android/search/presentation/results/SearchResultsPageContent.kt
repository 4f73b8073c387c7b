/*
 * Renders one page of a search results pager. Page 0 shows products in a fixed two-column lazy
 * grid, or an empty state with a reset-filters action when filters leave no products. Every other
 * page shows sales in a grid with one or two columns, chosen by a tablet resource flag. Each page
 * lays a scroll-to-top control over its grid, shown or hidden by that grid's state, and page 0
 * also adds a floating filter button. The caller supplies both grid states and the coroutine scope
 * used to scroll.
 */
package ch.mitaza.android.search.presentation.results

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import ch.mitaza.android.R
import ch.mitaza.android.ui.common.FloatingFilterButton
import ch.mitaza.android.ui.composables.NoFilteredResults
import ch.mitaza.android.ui.composables.ScrollToTopButtonVisibility
import ch.mitaza.android.ui.composables.maxScrollFlingBehavior
import ch.mitaza.android.ui.composables.simpleVerticalScrollbar

import kotlinx.coroutines.CoroutineScope

@Composable
internal fun PagerScope.SearchResultsPageContent(
    columnScope: ColumnScope,
    page: Int,
    productList: List<ProductData>,
    numAppliedFilters: Int,
    onResetFiltersClick: () -> Unit,
    lazyGridState: LazyGridState,
    onItemViewed: (ProductData, Int) -> Unit,
    onAddToCartClick: (ProductData, Int) -> Unit,
    onProductClick: (ProductData, Int) -> Unit,
    coroutineScope: CoroutineScope,
    navController: NavHostController,
    lazySalesGridState: LazyGridState,
    saleList: List<SaleData>,
    onSaleClick: (SaleData, Int) -> Unit
) {
    // Only index 0 selects products; any other value, including a negative one, falls through to
    // the sales branch.
    when (page) {
        0 -> {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopCenter
            ) {
                // The empty state needs both conditions. An empty list with no filters still shows
                // an empty grid, and the scroll-to-top and filter buttons below stay in place
                // either way.
                if (productList.isEmpty() && numAppliedFilters > 0) {
                    NoFilteredResults(
                        modifier = Modifier.fillMaxSize(),
                        onResetFiltersClick = onResetFiltersClick
                    )
                } else {
                    // This count is local to the else branch, and the visibility check below
                    // passes its own literal 2, so changing one means changing both.
                    val columns = 2
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(columns),
                        modifier = Modifier
                            .fillMaxSize()
                            .background(color = Color.White)
                            .simpleVerticalScrollbar(lazyGridState, columns),
                        state = lazyGridState,
                        flingBehavior = maxScrollFlingBehavior(),
                        content = productItemsContent(
                            productData = productList,
                            pagerViewHistoryState = lazyGridState,
                            onItemViewed = onItemViewed,
                            onAddToCartClick = onAddToCartClick,
                            onProductClick = onProductClick
                        )
                    )
                }

                // The derived state only triggers recomposition when the boolean flips, not on
                // every scroll frame. Because remember has no key, the grid state captured on
                // first composition is the one that keeps being read.
                val showScrollToTop by remember {
                    derivedStateOf { lazyGridState.isScrollingFor(columns = 2) }
                }
                // Children of a Box draw in order, so the filter button declared after this one
                // sits above it where they overlap.
                ScrollToTopButtonVisibility(
                    modifier = Modifier,
                    onScrollToTopClick = lazyGridState.scrollToTopClick(coroutineScope),
                    isScrolling = showScrollToTop
                )

                // Pinned to the bottom-end corner over the grid, showing the applied-filter count.
                // It gets the same grid state the product grid scrolls.
                FloatingFilterButton(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = 17.5.dp, bottom = 15.dp),
                    selectedFiltersCount = numAppliedFilters,
                    lazyGridState = lazyGridState,
                    onClick = navController.filterClick()
                )
            }
        }

        else -> {
            // The resource is resolved per configuration, so the column count can change with
            // device size or rotation.
            val isTablet =
                booleanResource(id = R.bool.IS_TABLET)
            val columns = when (isTablet) {
                true -> 2
                false -> 1
            }
            // Weight is only available inside a Column, so the caller's ColumnScope lets this Box
            // fill the height left over in that Column. Page 0 uses fillMaxSize instead.
            Box(
                modifier = with(columnScope) {
                    Modifier
                        .fillMaxWidth()
                        .weight(1f)
                },
                contentAlignment = Alignment.TopCenter
            ) {
                LazyVerticalGrid(
                    columns = GridCells.Fixed(columns),
                    modifier = Modifier
                        .fillMaxSize()
                        .background(color = Color.White)
                        .simpleVerticalScrollbar(lazySalesGridState, columns),
                    state = lazySalesGridState,
                    flingBehavior = maxScrollFlingBehavior(),
                    content = salesItemsContent(
                        isTablet = isTablet,
                        saleList = saleList,
                        onSaleClick = onSaleClick
                    )
                )

                // Same derived-state pattern as page 0, but reading the sales grid and calling
                // isScrollingFor without a column argument.
                val showScrollToTop by remember {
                    derivedStateOf { lazySalesGridState.isScrollingFor() }
                }
                // The sales pages add no filter button, only this scroll-to-top control tied to
                // the sales grid.
                ScrollToTopButtonVisibility(
                    modifier = Modifier,
                    onScrollToTopClick = lazySalesGridState.scrollToTopClick(coroutineScope),
                    isScrolling = showScrollToTop
                )
            }
        }
    }
}
