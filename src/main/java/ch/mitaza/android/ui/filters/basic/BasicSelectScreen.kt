/*
 * Shows a list-based filter screen driven by a FilterViewModel. The route reads the view model's
 * title, filter list, flags and handlers and passes them to a private screen, adding navigation to
 * the confirm and back actions. The screen works out the select-all and clear states from the
 * current filter list. It draws an app bar above the filter list view, and Compose redraws it when
 * the observed MutableState values change.
 */
package ch.mitaza.android.ui.filters.basic

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import ch.mitaza.android.ui.composables.AppTheme
import ch.mitaza.android.ui.UiText
import ch.mitaza.android.ui.filters.FiltersAppBar
import ch.mitaza.android.ui.filters.common.UIFilter

@Composable
fun BasicFilterRoute(
    navController: NavHostController,
    viewModel: FilterViewModel,
) {
    // Back leaves without applying anything. Reset, per-filter change and select-all go straight
    // to the view model.
    BasicFilterScreen(
        viewModel.title,
        viewModel.filters,
        viewModel.hasSearch,
        viewModel.isSingleChoice,
        viewModel.isCategoryFilter,
        viewModel.canApplySelectedFilters,
        { filters ->
            viewModel.applyFilters(filters.filter { it.isSelected })
            // applyFilters runs before the pop, and only selected entries are passed: from three
            // filters with one checked, the view model gets a one-element list.
            navController.popBackStack()
        },
        { navController.popBackStack() },
        viewModel::resetFilters,
        viewModel::onFilterChanged,
        viewModel::onAllSelected,
    )
}

@Composable
private fun BasicFilterScreen(
    screenTitle: UiText,
    filters: MutableState<List<UIFilter>>,
    hasSearch: Boolean,
    isSingleChoice: Boolean,
    isCategoryFilter: Boolean,
    canApplyFilters: MutableState<Boolean>,
    onConfirmClick: (List<UIFilter>) -> Unit,
    onBackClick: () -> Unit,
    onResetFilters: () -> Unit,
    onFilterChanged: (Boolean, UIFilter) -> Unit,
    onAllSelected: (Boolean) -> Unit,
) {
    AppTheme(false) {
        // True only if at least one filter is available and every available one is selected;
        // unavailable filters are ignored. E.g. A available and checked, B available and
        // unchecked, C unavailable gives false, and checking B makes it true. An empty list gives
        // false.
        val allAvailableChecked = filters.value.any { it.isAvailable } &&
                filters.value.none { it.isAvailable && !it.isSelected }
        // Selected filters count here whether available or not, so this stays true even when only
        // an unavailable filter is selected.
        val anyFilterActive = filters.value.any { it.isSelected }
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // On single-choice screens onSelectAll becomes null, so the app bar receives no
            // select-all handler.
            FiltersAppBar(
                text = screenTitle.asString(),
                onBackClick = onBackClick,
                onResetClick = onResetFilters,
                enableClearFiltersBtn = anyFilterActive,
                isSelectAll = allAvailableChecked,
                onSelectAll = onAllSelected.takeIf { !isSingleChoice },
            )
            // Reading canApplyFilters.value here ties the view's enabled flag to the view model's
            // state, so this part recomposes when that value changes.
            BasicFilterView(
                modifier = Modifier,
                filters = filters.value,
                hasSearch = hasSearch,
                enabled = canApplyFilters.value,
                isSingleChoice = isSingleChoice,
                isCategoryFilter = isCategoryFilter,
                onValidateClick = onConfirmClick,
                onFilterChanged = onFilterChanged,
            )
        }
    }
}
