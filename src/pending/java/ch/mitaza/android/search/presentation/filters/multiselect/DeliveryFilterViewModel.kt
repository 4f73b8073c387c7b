/*
 * Builds the delivery filter sheet: it reads the available and applied delivery filters from
 * SearchInteractor, maps them to UIFilter rows with match counts, and holds the user's edits in
 * Compose state until applyFilters writes them back. Construction runs updateUiFilters, which also
 * caches domainFilters for applyFilters to match ids against. resetFilters clears the interactor's
 * delivery filters and rebuilds the rows.
 */
package ch.mitaza.android.search.presentation.filters.multiselect

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import ch.mitaza.android.search.domain.AvailableFilterGroup
import ch.mitaza.android.search.domain.Filter
import ch.mitaza.android.search.domain.SearchInteractor
import ch.mitaza.android.search.presentation.filters.common.NoMatchesLastComparator
import ch.mitaza.android.search.presentation.filters.common.UIFilter

class DeliveryFilterViewModel(searchInteractor: SearchInteractor) :
    MultiSelectViewModel(
        searchInteractor
    ) {

    /**
     * Stays null when no delivery group is offered, and then applyFilters does nothing.
     */
    private var domainFilters: AvailableFilterGroup<Filter.DeliveryFilter>? = null
    private var appliedFilters: List<UIFilter> = emptyList()

    private val _filters = mutableStateOf(emptyList<UIFilter>())
    /**
     * The list is built once, when the view model is created (and again on reset), so reads keep
     * the selection edits not yet applied.
     */
    override val filters: MutableState<List<UIFilter>>
        get() {
            return _filters
        }

    /**
     * Falls back to an empty string when no delivery group is available.
     */
    override val title: String get() = this.searchInteractor.filters.availableFilters.deliveryFilters?.label ?: ""
    override val canApplySelectedFilters: MutableState<Boolean> = mutableStateOf(value = false)

    private fun extractFilters(): List<UIFilter> {
        val currentFilters = this.searchInteractor.filters
        val availableFilters = currentFilters.availableFilters
        val appliedFilters = currentFilters.appliedFilters
        this.canApplySelectedFilters.value = appliedFilters.any {it is Filter.DeliveryFilter}

        // Counts are taken against results that leave out the delivery class, so a row's number
        // does not depend on the options already picked.
        val result = searchInteractor.currentSearchResultsExcluding(Filter.DeliveryFilter::class.java)


        this.domainFilters = availableFilters.deliveryFilters
        val deliveryFilters = this.domainFilters?.filters
        val mapped = deliveryFilters?.map { filter ->
            UIFilter(
                id = filter.id,
                name = filter.name,
                header = null,
                totalNum = searchInteractor.countSearchResultsMatching(result, filter).toString(),
                isSelected = appliedFilters.any {
                    // Both type and id must match, so a filter of another group that shares an id
                    // does not mark this row.
                    return@any it is Filter.DeliveryFilter && it.id == filter.id
                }
            )
        }?.sortedBy { it.name }?.sortedWith(NoMatchesLastComparator()) ?: emptyList()

        return mapped
    }

    private fun updateUiFilters() {
        this.appliedFilters = extractFilters()
        // Publishing the freshly extracted list drops any edits not yet applied.
        this._filters.value = appliedFilters
    }

    override fun applyFilters(filters: List<UIFilter>) {
        this.domainFilters?.filters?.let {
            // Matching is by id only; old delivery filters are cleared before the new ones are
            // applied, so the selection replaces them.
            val selectedFilters = it.filter { filter -> filters.any { it.id == filter.id } }
            this.searchInteractor.clearFilters { filter -> filter is Filter.DeliveryFilter }
            this.searchInteractor.applyFilters(filters = selectedFilters)
        }
    }

    override fun onFilterChanged(newValue: Boolean, filter: UIFilter) {
        val index = this._filters.value.indexOfFirst { uiFilter -> uiFilter.id == filter.id }
        // A new list is assigned instead of editing in place, so Compose sees a changed value; the
        // filter must already be in the list, or the index is -1 and the set throws.
        this._filters.value = this._filters.value.toMutableList().apply {
            this[index] = UIFilter(
                id = filter.id,
                name = filter.name,
                header = filter.header,
                totalNum = filter.totalNum,
                isSelected = newValue,
            )
        }

        this.canApplySelectedFilters.value = true
    }

    override fun onAllSelected(selected: Boolean) {
        // Rows without isAvailable keep their current selection. For example, select-all over
        // three rows with one unavailable and unselected leaves that row unselected.
        this._filters.value = this._filters.value.map { item ->
            UIFilter(
                id = item.id,
                name = item.name,
                header = item.header,
                totalNum = item.totalNum,
                isSelected = if (item.isAvailable) selected else item.isSelected
            )
        }

        this.canApplySelectedFilters.value = true
    }

    override fun resetFilters() {
        this.searchInteractor.clearFilters { filter -> filter is Filter.DeliveryFilter }
        // With no delivery filter applied any more, the rebuild also sets canApplySelectedFilters
        // back to false.
        updateUiFilters()
    }

    init {
        updateUiFilters()
    }
}
