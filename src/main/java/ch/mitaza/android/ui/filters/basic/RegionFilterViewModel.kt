/*
 * Drives a multi-select list of region filters. It builds UI items from the interactor's available
 * region group, marking an item selected when an applied region filter has the same id. User
 * toggles stay in a Compose state until applyFilters maps them back to domain filters.
 * extractFilters runs at construction and after reset, and it stores domainFilters, which
 * applyFilters then relies on. The toggle methods only edit the local list and raise the apply
 * flag, which each extraction lowers again.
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

class RegionFilterViewModel(filterInteractor: FilterInteractor) : MultiSelectViewModel(filterInteractor) {

    /**
     * Replaced on each extraction; null when the interactor offers no region group, which leaves
     * the list empty and makes applyFilters return without touching the interactor.
     */
    private var domainFilters: AvailableFilterGroup<Filter.RegionFilter>? = null
    private var appliedFilters = emptyList<UIFilter>()

    private val _filters: MutableState<List<UIFilter>> = mutableStateOf(emptyList())

    private val canApplySelectedFilters = mutableStateOf(false)
    override fun getCanApplySelectedFilters() = canApplySelectedFilters

    private fun extractFilters(): List<UIFilter> {
        val available = filterInteractor.filters.availableFilters
        val applied = filterInteractor.filters.appliedFilters
        // Freshly read state has no pending edits, so the apply flag starts false again.
        canApplySelectedFilters.value = false
        domainFilters = available.regionFilters
        // Counts are keyed by domain filter; a filter missing from the map gets a null totalNum,
        // not zero.
        val totals = domainFilters?.let { filterInteractor.countSearchResultsMatchingFilters(it.filters) } ?: emptyMap()
        // Sorted case-insensitively by name, so "bern" comes before "Zurich". The list is then
        // re-sorted with NoMatchesLastComparator, and because sortedWith is stable, name order
        // survives among items that comparator ranks equal.
        return domainFilters?.filters?.map { filter ->
            val selected = applied.any { it is Filter.RegionFilter && it.id == filter.id }
            UIFilter(
                id = filter.id,
                name = filter.name,
                totalNum = totals[filter]?.toString(),
                isSelected = selected
            )
        }?.sortedBy { it.name.lowercase() }?.sortedWith(NoMatchesLastComparator()) ?: emptyList()
    }

    private fun updateUiFilters() {
        appliedFilters = extractFilters()
        _filters.value = appliedFilters
    }

    override fun applyFilters(filters: List<UIFilter>) {
        // UI items are matched back to domain filters by id only, and ids outside the current
        // group are dropped.
        val filtersToApply = domainFilters?.filters?.filter { filter ->
            filters.any { it.id == filter.id }
        } ?: return
        // Clearing all region filters first means only filtersToApply remain for this kind
        // afterwards; the predicate leaves filters of other kinds alone.
        filterInteractor.clearFilters { it is Filter.RegionFilter }
        filterInteractor.applyFilters(filtersToApply)
    }

    /**
     * The list is built once, when the view model is created (and again on reset), so reads keep
     * the selection edits not yet applied.
     */
    override fun getFilters(): MutableState<List<UIFilter>> {
        return _filters
    }

    override fun getTitle(): UiText {
        return filterInteractor.filters.availableFilters.regionFilters?.label ?: UiText.DynamicString("")
    }

    override fun onAllSelected(selected: Boolean) {
        // Only items whose isAvailable is true take the new value; the others keep their current
        // selection.
        val selectedFilters = _filters.value.map { filter ->
            UIFilter(
                id = filter.id,
                name = filter.name,
                totalNum = filter.totalNum,
                isSelected = if (filter.isAvailable) selected else filter.isSelected
            )
        }
        _filters.value = selectedFilters
        canApplySelectedFilters.value = true
    }

    override fun onFilterChanged(selected: Boolean, filter: UIFilter) {
        // The item must already be in the list: an unknown id gives -1, and the assignment below
        // then throws.
        val index = _filters.value.indexOfFirst { it.id == filter.id }
        val selectedFilters = _filters.value.map { it }.toMutableList()
        selectedFilters[index] = UIFilter(
            id = filter.id,
            name = filter.name,
            totalNum = filter.totalNum,
            isSelected = selected
        )
        _filters.value = selectedFilters
        canApplySelectedFilters.value = true
    }

    override fun resetFilters() {
        // Applied region filters are dropped before the rebuild, so the list shows nothing
        // selected and the pending edits and apply flag are reset too.
        filterInteractor.clearFilters { it is Filter.RegionFilter }
        updateUiFilters()
    }

    init {
        updateUiFilters()
    }
}
