/*
 * Builds the sort-selection screen: a filter app bar with back and reset actions above a SortView
 * listing the options. SortScreenRoute connects it to SortFilterViewModel. It passes the view
 * model's Compose state objects, so the view and the app bar read and change the same values.
 * Confirm and back both pop the navigation stack.
 */
package ch.mitaza.android.ui.filters.sort

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import ch.mitaza.android.ui.R
import ch.mitaza.android.ui.composables.AppTheme
import ch.mitaza.android.ui.filters.FiltersAppBar

@Composable
private fun SortScreen(
    appliedSortOption: MutableState<SortOption>,
    sortOptions: List<SortOption>,
    enabled: MutableState<Boolean>,
    onConfirmClick: (SortOption?) -> Unit,
    onBackClick: () -> Unit,
    onSortChanged: (SortOption) -> Unit,
    filterIsApplied: MutableState<Boolean>,
    onResetClick: () -> Unit
) {
    AppTheme(false) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Passes the flag's value as read during this composition, so the reset action follows
            // the view model's clear-button state.
            FiltersAppBar(
                stringResource(R.string.sort_by_text),
                onBackClick,
                onResetClick,
                filterIsApplied.value
            )
            SortView(
                appliedSortOption,
                sortOptions,
                enabled,
                onSortChanged,
                onConfirmClick
            )
        }
    }
}

@Composable
fun SortScreenRoute(
    navController: NavHostController,
    viewModel: SortFilterViewModel
) {
    // Calling getCurrentSortOption here resyncs the selection with the applied sort and disables
    // confirm each time this route composes.
    SortScreen(
        viewModel.getCurrentSortOption(),
        viewModel.getSortOptions(),
        viewModel.enabled,
        { newSortOption: SortOption? ->
            if (newSortOption != null) {
                // Applying before popping stores the choice in the interactor. A null option is
                // ignored and the screen stays open.
                viewModel.applySort(newSortOption)
                navController.popBackStack()
            }
        },
        { navController.popBackStack() }, //onBackClick
        { sort: SortOption -> viewModel.onSortChanged(sort) },
        viewModel.enableClearFiltersBtn,
        { viewModel.reset() }
    )
}
