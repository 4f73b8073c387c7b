/*
 * Presents the sort-by screen. A route composable passes the view model's state and callbacks into
 * a private screen, which stacks the app bar above the sort option list. Changing the selection
 * goes to onSortChanged. Confirming applies the chosen option and leaves the screen, back only
 * leaves, and reset is handed to the view model.
 */
package ch.mitaza.android.search.presentation.filters.sort

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController

import ch.mitaza.android.R
import ch.mitaza.android.search.presentation.view.AppBar
import ch.mitaza.android.ui.composables.AppTheme

@Composable
private fun SortScreen(
    appliedSortOption: MutableState<SortOption>,
    sortOptions: List<SortOption>,
    enabled: MutableState<Boolean>,
    onConfirmClick: (SortOption?) -> Unit,
    onBackClick: () -> Unit,
    onSortChanged: (SortOption) -> Unit,
    filterIsApplied: MutableState<Boolean>,
    onResetClick: () -> Unit,
) {
    AppTheme(false) {
        Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The app bar's reset control follows the view model's enableClearFiltersBtn state.
            AppBar(title = stringResource(R.string.sort_by_text), onBackClick, onResetClick, filterIsApplied.value)

            SortView(appliedSortOption, sortOptions, enabled, onSortChanged, onConfirmClick)
        }
    }
}

@Composable
fun SortScreenRoute(navController: NavHostController, viewModel: SortFilterViewModel) {
    SortScreen(
        appliedSortOption = viewModel.currentSortOption,
        sortOptions = viewModel.sortOptions,
        enabled = viewModel.enabled,
        onConfirmClick = {
            it?.let {
                // A null option is ignored, so nothing is applied and the screen stays open.
                viewModel.applySort(it)
                // The sort is stored before the screen is removed from the back stack.
                navController.popBackStack()
            }
        },
        onBackClick = { navController.popBackStack() },
        onSortChanged = { viewModel.onSortChanged(it) },
        filterIsApplied = viewModel.enableClearFiltersBtn,
        onResetClick = { viewModel.reset() },
    )
}
