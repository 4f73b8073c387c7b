package ch.mitaza.android.search.presentation.results

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.mitaza.android.R
import ch.mitaza.android.ui.composables.Colors
import ch.mitaza.android.ui.composables.NoFilteredResults

/** Two columns on phones, four on tablets. */
@Composable
private fun gridColumns(): Int = if (booleanResource(id = R.bool.IS_TABLET)) 4 else 2

/**
 * The products page of the search results: a grid of [ProductItem]s, each reporting when it comes
 * into view.
 */
@Composable
fun AdaptiveGrid(
    itemList: List<ProductData>,
    gridState: LazyGridState,
    onItemViewed: (ProductData, Int) -> Unit,
    addToCart: (ProductData, Int) -> Unit,
    onClick: (ProductData, Int) -> Unit,
) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(gridColumns()),
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color.White),
        state = gridState,
        content = ProductGridContent(itemList, gridState, onItemViewed, addToCart, onClick),
    )
}

/**
 * The deals page of the search results: a grid of [DealItem]s.
 */
@Composable
fun AdaptiveSalesGrid(
    itemList: List<SaleData>,
    gridState: LazyGridState,
    goToSaleDetails: (SaleData, Int) -> Unit,
) {
    val isTablet = booleanResource(id = R.bool.IS_TABLET)
    LazyVerticalGrid(
        columns = GridCells.Fixed(gridColumns()),
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color.White),
        state = gridState,
        content = SaleGridContent(itemList, isTablet, goToSaleDetails),
    )
}

/** Shown when the applied filters leave nothing; offers to reset them. */
@Composable
fun NoAppliedFiltersDeals(
    modifier: Modifier = Modifier,
    onResetFiltersClick: () -> Unit,
) {
    NoFilteredResults(modifier = modifier, onResetFiltersClick = onResetFiltersClick)
}

/** Shown on the deals page when the query matches no sale at all. */
@Composable
fun NoRelatedDeals() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(id = R.string.no_related_deals_title),
            color = Colors.textGrey3,
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
        )
    }
}
