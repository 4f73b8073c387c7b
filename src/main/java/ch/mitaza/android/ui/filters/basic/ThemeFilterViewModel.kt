/*
 * Backs a searchable multi-select screen for theme filters. It builds one row per available theme,
 * with result counts and selection taken from the interactor's applied filters, and keeps the rows
 * in Compose state. User edits change only that state and enable applying. applyFilters replaces
 * the interactor's theme filters, and resetFilters clears them and rebuilds the rows.
 */
package ch.mitaza.android.ui.filters.basic

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import ch.mitaza.android.ui.UiText
import ch.mitaza.android.ui.filters.AvailableFilterGroup
import ch.mitaza.android.ui.filters.Filter
import ch.mitaza.android.ui.filters.FilterInteractor
import ch.mitaza.android.ui.filters.common.NoMatchesLastComparator
import ch.mitaza.android.ui.filters.common.UIFilter

internal class ThemeFilterViewModel(filterInteractor: FilterInteractor) :
    MultiSelectViewModel(filterInteractor) {

    /**
     * Theme group read by the last rebuild. applyFilters maps ids back to domain filters through
     * it and does nothing while it is null.
     */
    private var domainFilters: AvailableFilterGroup<Filter.ThemeFilter>? = null
    private var appliedFilters: List<UIFilter> = emptyList()
    private val _filters = mutableStateOf<List<UIFilter>>(emptyList())

    override fun getHasSearch(): Boolean = true

    private val canApplySelectedFilters = mutableStateOf(false)
    override fun getCanApplySelectedFilters() = canApplySelectedFilters

    /**
     * Falls back to an empty dynamic string when there is no theme group.
     */
    override fun getTitle(): UiText
        = filterInteractor.filters.availableFilters.themeFilters?.label ?: UiText.DynamicString("")

    /**
     * The list is built once, when the view model is created (and again on reset), so reads keep
     * the selection edits not yet applied.
     */
    override fun getFilters(): MutableState<List<UIFilter>>
        {
            return _filters
        }

    private fun updateUiFilters() {
        appliedFilters = extractFilters()
        _filters.value = appliedFilters
    }

    private fun extractFilters(): List<UIFilter> {
        val availableFilters = filterInteractor.filters.availableFilters
        val appliedFilter = filterInteractor.filters.appliedFilters

        // Each rebuild mirrors the applied state, so nothing can be applied until the user edits a
        // row.
        canApplySelectedFilters.value = false
        domainFilters = availableFilters.themeFilters
        // Counts are keyed by the domain filter, and a filter missing from the map gets a null
        // totalNum.
        val searchResultNumByFilter = domainFilters?.let {
            filterInteractor.countSearchResultsMatchingFilters(it.filters)
        } ?: emptyMap()
        // Sorts by case-insensitive name, then by NoMatchesLastComparator. sortedWith is stable,
        // so name order holds among entries the comparator ranks equal.
        return domainFilters?.filters?.map { filter ->
            UIFilter(
                id = filter.id,
                name = filter.name,
                totalNum = searchResultNumByFilter[filter]?.toString(),
                isSelected = appliedFilter.any { it is Filter.ThemeFilter && it.id == filter.id },
            )
        }?.sortedBy { it.name.lowercase() }?.sortedWith(NoMatchesLastComparator()) ?: emptyList()
    }

    override fun onFilterChanged(selected: Boolean, filter: UIFilter) {
        // Replaces the row in a fresh copy of the list so the state gets a new value and observers
        // recompose.
        val updatedFilterIndex = _filters.value.indexOfFirst { it.id == filter.id }
        _filters.value = _filters.value.toMutableList().also {
            it[updatedFilterIndex] = UIFilter(
                id = filter.id,
                name = filter.name,
                totalNum = filter.totalNum,
                isSelected = selected,
            )
        }
        canApplySelectedFilters.value = true
    }

    override fun onAllSelected(selected: Boolean) {
        // Rows whose isAvailable is false keep their current selection.
        _filters.value = _filters.value.map { filter ->
            UIFilter(
                id = filter.id,
                name = filter.name,
                totalNum = filter.totalNum,
                isSelected = if (filter.isAvailable) selected else filter.isSelected,
            )
        }
        canApplySelectedFilters.value = true
    }

    override fun resetFilters() {
        // Clearing first leaves no applied theme, so the rebuild shows every row unselected and
        // disables applying.
        filterInteractor.clearFilters { it is Filter.ThemeFilter }
        updateUiFilters()
    }

    override fun applyFilters(filters: List<UIFilter>) {
        val availableThemes = domainFilters?.filters ?: return
        // Keeps each theme whose id appears in the given list, so the caller decides which rows
        // count.
        val selectedThemes = availableThemes.filter { theme ->
            val matchingFilter = filters.firstOrNull { it.id == theme.id }
            matchingFilter != null
        }
        // The predicate matches only theme filters, so the new selection replaces earlier themes
        // instead of adding to them.
        filterInteractor.clearFilters { it is Filter.ThemeFilter }
        filterInteractor.applyFilters(selectedThemes)
    }

    /**
     * Runs after the property initializers above, so both state holders exist when the first build
     * writes them.
     */
    init {
        updateUiFilters()
    }
}
