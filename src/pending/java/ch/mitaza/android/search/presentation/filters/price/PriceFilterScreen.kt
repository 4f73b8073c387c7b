/*
 * Builds the price filter screen. The route reads the price limits and current bounds from the
 * view model, holds the slider and text values in remembered Compose state, and passes them with
 * callbacks to a private layout that draws an app bar and a price slider. Edits go to updateUi,
 * confirming applies the filters and pops back, and reset restores the limits in both the view
 * model and local state.
 */
package ch.mitaza.android.search.presentation.filters.price

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController

import ch.mitaza.android.R
import ch.mitaza.android.search.presentation.filters.common.UIFilter
import ch.mitaza.android.search.presentation.view.AppBar
import ch.mitaza.android.ui.composables.AppTheme

@Composable
fun PriceFilterRoute(
    navController: NavHostController,
    viewModel: PriceFilterViewModel
) {
    val minLimit = viewModel.minLimit
    val maxLimit = viewModel.maxLimit

    // A null current bound falls back to its limit, so the slider starts at the full range; with
    // limits 0..500 and no saved values, min is 0 and max is 500.
    val min = remember { mutableStateOf(viewModel.currentMin ?: minLimit) }
    val max = remember { mutableStateOf(viewModel.currentMax ?: maxLimit) }
    // The text values are separate state from the numeric bounds, so a reset must set both, as
    // onResetClick does.
    val minStr = remember { mutableStateOf(min.value.toString()) }
    val maxStr = remember { mutableStateOf(max.value.toString()) }
    val enableClearFiltersBtn = remember { mutableStateOf(false) }
    // This is resolved during composition because stringResource is composable and cannot be
    // called inside the LaunchedEffect coroutine.
    val onlyDiscountedFilterName = stringResource(id = R.string.filter_only_discounted)

    // The constant key makes onScreenOpened run once when the route enters composition, not on
    // every recomposition.
    LaunchedEffect(true) {
        viewModel.onScreenOpened(onlyDiscountedFilterName)
    }

    // Confirming applies the filters before popping the back stack, so they are stored before
    // leaving.
    PriceFilterScreen(
        minLimit = minLimit,
        maxLimit = maxLimit,
        min = min,
        max = max,
        minStr = minStr,
        maxStr = maxStr,
        onlyDiscounts = viewModel.onlyDiscounts.value,
        onBackClick = { navController.popBackStack() },
        onConfirmClick = { minFilter, maxFilter ->
            viewModel.applyFilters(minFilter, maxFilter)
            navController.popBackStack()
        },
        onValueChanged = { minValue, maxValue, onlyDiscounted ->
            viewModel.updateUi(minValue, maxValue, onlyDiscounted)
        },
        matchedResults = viewModel.matchedResults,
        onResetClick = {
            viewModel.resetFilters()
            min.value = minLimit
            max.value = maxLimit
            minStr.value = minLimit.toString()
            maxStr.value = maxLimit.toString()
            enableClearFiltersBtn.value = false
        },
        enabled = viewModel.enabled
    )
}

@Composable
private fun PriceFilterScreen(
    minLimit: Int,
    maxLimit: Int,
    min: MutableState<Int>,
    max: MutableState<Int>,
    minStr: MutableState<String>,
    maxStr: MutableState<String>,
    onlyDiscounts: UIFilter?,
    onBackClick: () -> Unit,
    onConfirmClick: (Int, Int) -> Unit,
    onValueChanged: (Int, Int, Boolean) -> Unit,
    matchedResults: MutableState<Int>,
    onResetClick: () -> Unit,
    enabled: MutableState<Boolean>
) {
    // darkTheme is fixed to false, so this screen stays light whatever the system setting.
    AppTheme(darkTheme = false) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Clear is enabled when either bound is narrowed or discounts are selected; with
            // limits 0..500 and min 50 it is enabled, and a null onlyDiscounts counts as
            // unselected.
            AppBar(
                title = stringResource(id = R.string.app_bar_price_title),
                onBackClick = onBackClick,
                clearFiltersEnabled = min.value > minLimit ||
                        max.value < maxLimit ||
                        (onlyDiscounts?.isSelected ?: false),
                onClearClick = onResetClick
            )

            // The slider gets the route's own MutableState objects, so its writes update the route
            // state directly.
            PriceSlider(
                sliderMin = minLimit,
                sliderMax = maxLimit,
                minStr = minStr,
                maxStr = maxStr,
                min = min,
                max = max,
                filter = onlyDiscounts,
                onConfirmClick = onConfirmClick,
                onValueChanged = onValueChanged,
                matchedResults = matchedResults,
                enabled = enabled
            )
        }
    }
}
