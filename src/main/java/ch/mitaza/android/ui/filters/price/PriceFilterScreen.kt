/*
 * Renders a price filter screen with a back/reset app bar above a price range slider. The route
 * reads the limits and any saved bounds from the view model and keeps the bounds and their text
 * forms in remembered state. It passes that state and its callbacks to a private layout
 * composable, which passes them on to PriceSlider. Edits are reported through updateUi, confirming
 * applies the bounds before popping back, and reset restores both the view model and the local
 * state to the full range.
 */
package ch.mitaza.android.ui.filters.price

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController

import ch.mitaza.android.ui.R
import ch.mitaza.android.ui.composables.AppTheme
import ch.mitaza.android.ui.filters.FiltersAppBar
import ch.mitaza.android.ui.filters.common.UIFilter

@Composable
fun PriceFilterRoute(
    navController: NavHostController,
    viewModel: PriceFilterViewModel
) {
    val minLimit = viewModel.minLimit
    val maxLimit = viewModel.maxLimit
    // A null saved bound falls back to its limit, so with no saved minimum and minLimit 0 the
    // slider starts at 0; remember keeps later view model values from overwriting what the user
    // has moved.
    val min = remember { mutableStateOf(viewModel.currentMin ?: minLimit) }
    val max = remember { mutableStateOf(viewModel.currentMax ?: maxLimit) }
    // Text mirrors are held apart from the numbers so an input field can hold text that is not yet
    // a number; they start as the number's string, e.g. 250 becomes "250".
    val minStr = remember { mutableStateOf(min.value.toString()) }
    val maxStr = remember { mutableStateOf(max.value.toString()) }

    val enableClearFiltersBtn = remember { mutableStateOf(false) }
    val onlyDiscountedFilterName = stringResource(id = R.string.filter_only_discounted)
    // The constant key runs this once while the route stays in composition; the name is resolved
    // beforehand because stringResource only works in composable scope.
    LaunchedEffect(key1 = true) { viewModel.onScreenOpened(onlyDiscountedFilterName) }


    PriceFilterScreen(
        minLimit = minLimit,
        maxLimit = maxLimit,
        min = min,
        max = max,
        minStr = minStr,
        maxStr = maxStr,
        onlyDiscounts = viewModel.onlyDiscounts.value,
        onBackClick = { navController.popBackStack() },
        onConfirmClick = { minConfirmed: Int, maxConfirmed: Int ->
            viewModel.applyFilters(minConfirmed, maxConfirmed)
            navController.popBackStack()
        },
        onValueChanged = { minVal, maxVal, discountOnly ->
            viewModel.updateUi(minVal, maxVal, discountOnly)
        },
        matchedResults = viewModel.matchedResults,
        onResetClick = {
            viewModel.resetFilters()
            min.value = minLimit; max.value = maxLimit; minStr.value = minLimit.toString(); maxStr.value = maxLimit.toString(); enableClearFiltersBtn.value = false
        },
        enabled = viewModel.enabled
    )
}

/**
 * Takes MutableState holders rather than plain values, so PriceSlider writes straight into state
 * owned by the route.
 */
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
    AppTheme(false) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // With limits 0..500 and bounds 0..400, max is below maxLimit, so reset is enabled.
            FiltersAppBar(
                text = stringResource(id = R.string.app_bar_price_title),
                onBackClick = onBackClick,
                onResetClick = onResetClick,
                // Reset is available once the range is narrowed or the discount filter is selected
                enableClearFiltersBtn = min.value > minLimit || max.value < maxLimit || onlyDiscounts?.isSelected == true
            )

            PriceSlider(
                minLimit = minLimit,
                maxLimit = maxLimit,
                currentMinStr = minStr,
                currentMaxStr = maxStr,
                currentMin = min,
                currentMax = max,
                onlyDiscounts = onlyDiscounts,
                onConfirmClick = onConfirmClick,
                onValueChanged = onValueChanged,
                matchedResults = matchedResults,
                enabled = enabled
            )
        }
    }
}
