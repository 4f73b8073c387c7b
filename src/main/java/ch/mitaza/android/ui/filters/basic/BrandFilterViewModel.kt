/*
 * Lets the user pick several brands from the interactor's available brand group and write that
 * choice back as brand filters. On creation and on reset, extractFilters turns each available
 * brand into a UIFilter that holds its match count and whether it is already applied, then
 * publishes the list through _filters. onFilterChanged and onAllSelected change only that local
 * list and set canApplySelectedFilters to true. Nothing reaches the interactor until applyFilters,
 * which swaps every applied brand filter for the brands whose ids it is given.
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

class BrandFilterViewModel(filterInteractor: FilterInteractor) :
    MultiSelectViewModel(filterInteractor) {
    /**
     * Kept from the last extraction so applyFilters can map UI ids back to domain filters; it is
     * null when no brand group is offered, and then applyFilters does nothing.
     */
    private var domainFilters: AvailableFilterGroup<Filter.BrandFilter>? = null
    private var appliedFilters: List<UIFilter> = listOf()

    private val _filters: MutableState<List<UIFilter>> = mutableStateOf(listOf())
    /**
     * The list is built once, when the view model is created (and again on reset), so reads keep
     * the selection edits not yet applied.
     */
    override fun getFilters(): MutableState<List<UIFilter>>
        {
            return _filters
        }

    override fun getTitle(): UiText
        {
            return filterInteractor.filters.availableFilters
                .brandFilters?.label ?: UiText.DynamicString("")
        }

    override fun getHasSearch() = true

    private val canApplySelectedFilters = mutableStateOf(false)
    override fun getCanApplySelectedFilters() = canApplySelectedFilters

    private fun extractFilters(): List<UIFilter> {
        val availableFilters = filterInteractor.filters.availableFilters
        val appliedCat = filterInteractor.filters.appliedFilters

        // A freshly built list matches what is already applied, so applying stays disabled until
        // the user edits something.
        canApplySelectedFilters.value = false
        domainFilters = availableFilters.brandFilters
        val resultCount: Map<Filter, Int> = domainFilters?.let {
            filterInteractor.countSearchResultsMatchingFilters(it.filters)
        } ?: mapOf()
        // The header is the first character of the name, and a brand missing from the count map
        // gets a null totalNum. sortedWith is stable, so brands the comparator ranks as equal keep
        // their case-insensitive alphabetical order.
        return domainFilters?.filters?.map {
            UIFilter(
                it.id,
                it.name,
                it.name[0].toString(),
                resultCount[it]?.toString(),
                appliedCat.any { filter -> filter is Filter.BrandFilter && filter.id == it.id }
            )
        }?.sortedBy { filter ->
            filter.name.lowercase()
        }?.sortedWith(NoMatchesLastComparator()) ?: listOf()
    }

    private fun updateUiFilters() {
        appliedFilters = extractFilters()
        _filters.value = appliedFilters
    }

    override fun applyFilters(filters: List<UIFilter>) {
        domainFilters ?: return
        domainFilters?.filters ?: return
        val domainMarkedFilter = mutableListOf<Filter.BrandFilter>()
        domainFilters?.filters?.let { df ->
            df.forEach {
                if (filters.any { filter -> filter.id == it.id }) {
                    domainMarkedFilter.add(it)
                }
            }
        } ?: return

        // Clearing all brand filters first makes the result replace the earlier brand selection
        // rather than add to it; an empty argument leaves no brand filter applied.
        filterInteractor.clearFilters { filter ->
            filter is Filter.BrandFilter
        }
        filterInteractor.applyFilters(domainMarkedFilter)
    }

    override fun onAllSelected(selected: Boolean) {
        // Entries whose isAvailable is false keep their current selection; every other entry takes
        // the given value.
        _filters.value = _filters.value.map {
            UIFilter(
                it.id,
                it.name,
                it.header,
                it.totalNum,
                if (!it.isAvailable) it.isSelected else selected
            )
        }
        canApplySelectedFilters.value = true
    }


    override fun onFilterChanged(selected: Boolean, filter: UIFilter) {
        val index = _filters.value.indexOfFirst { it.id == filter.id }
        val newList = _filters.value.toMutableList()
        // The new entry is built from the passed filter's fields, not from the stored one. A new
        // list is assigned, not mutated in place, so observers of the state see a changed value.
        newList[index] = UIFilter(filter.id, filter.name, filter.header, filter.totalNum, selected)
        _filters.value = newList
        canApplySelectedFilters.value = true
    }

    override fun resetFilters() {
        filterInteractor.clearFilters { filter ->
            filter is Filter.BrandFilter
        }
        updateUiFilters()
    }

    init {
        updateUiFilters()
    }
}
