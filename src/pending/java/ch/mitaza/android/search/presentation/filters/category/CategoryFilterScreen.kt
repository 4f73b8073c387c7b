/*
 * Connects a category filter view model to a Compose screen and navigation. The route turns view
 * model state and actions into plain parameters and callbacks: confirming applies only the
 * selected filters and then pops the back stack, back pops without applying, and reset and
 * per-filter changes go straight to the view model. The private screen reads the shared
 * MutableState values during composition, so changes made through the view model cause
 * recomposition. It derives the app bar flags from the current list before rendering the filter
 * content.
 */
package ch.mitaza.android.search.presentation.filters.category

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController

import ch.mitaza.android.search.presentation.filters.common.UIFilter
import ch.mitaza.android.search.presentation.view.AppBar
import ch.mitaza.android.ui.composables.AppTheme

@Composable
fun CategoryFilterRoute(
    navController: NavHostController,
    viewModel: CategoryFilterViewModel
) {
    CategoryFilterScreen(
        title = viewModel.getTitle(),
        categoriesList = viewModel.getFilters(),
        canApplyFilters = viewModel.canApplySelectedFilters,
        onConfirmClick = {
            val selectedCategories = it.filter { it.isSelected }
            viewModel.applyFilters(selectedCategories)
            navController.popBackStack()
        },
        onBackClick = {
            navController.popBackStack()
        },
        onResetClick = {
            viewModel.resetFilters()
        },
        onFilterChanged = {
            viewModel.onFilterChanged(it)
        }
    )
}

@Composable
private fun CategoryFilterScreen(
    title: String,
    categoriesList: MutableState<List<UIFilter>>,
    canApplyFilters: MutableState<Boolean>,
    onConfirmClick: (List<UIFilter>) -> Unit,
    onBackClick: () -> Unit,
    onResetClick: () -> Unit,
    onFilterChanged: (UIFilter) -> Unit
) {
    AppTheme(false) {
        // Reset is enabled once any filter is selected; an empty list gives false.
        val isResetEnabled = categoriesList.value.any { it.isSelected }
        // True when every available filter is selected and at least one filter is available
        val isClearAllINvisible = categoriesList.value.all { !it.isAvailable || it.isSelected } && categoriesList.value.any { it.isAvailable }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Example: [A available and selected, B unavailable] makes both flags true, while an
            // all-unavailable list leaves the second flag false.
            AppBar(title, onBackClick, onResetClick, isResetEnabled, isClearAllINvisible)

            CategoryFilter(
                modifier = Modifier,
                categoriesList = categoriesList.value,
                canApplyFilters = canApplyFilters.value,
                onConfirmClick = onConfirmClick,
                onFilterChanged = onFilterChanged
            )
        }
    }
}
