/*
 * Offers a multi-select list of the interactor's available color filters and writes the confirmed
 * choice back to it. extractFilters runs at construction and after a reset: it builds one UIFilter
 * per color with its search-result count and applied state, and the result is stored in _filters.
 * The selection handlers edit only that state list and enable applying. applyFilters maps the
 * given ids back to the stored color group, clears every color filter and applies the matches.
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

class ColorFilterViewModel(filterInteractor: FilterInteractor) :
    MultiSelectViewModel(filterInteractor) {
    /**
     * Set on each extraction and read by applyFilters to turn UI ids into domain color filters;
     * while it is null, applying is a no-op.
     */
    private var domainFilters: AvailableFilterGroup<Filter.ColorFilter>? = null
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
                .colorFilters?.label ?: UiText.DynamicString("")
        }


    override fun getHasSearch() = true

    private val canApplySelectedFilters = mutableStateOf(false)
    override fun getCanApplySelectedFilters() = canApplySelectedFilters

    private fun extractFilters(): List<UIFilter> {
        val availableFilters = filterInteractor.filters.availableFilters
        val appliedCat = filterInteractor.filters.appliedFilters

        // The rebuilt list reflects the applied state exactly, so there is nothing to apply until
        // the user changes a selection.
        canApplySelectedFilters.value = false
        domainFilters = availableFilters.colorFilters

        val resultCount: Map<Filter, Int> = domainFilters?.let {
            filterInteractor.countSearchResultsMatchingFilters(it.filters)
        } ?: mapOf()

        // Unlike brands, no header is passed here, and colors without an entry in the count map
        // get a null totalNum. The second sort is stable, so colors ranked equal by the comparator
        // stay in lowercase-name order.
        return domainFilters?.filters?.map {
            UIFilter(
                it.id,
                it.name,
                totalNum = resultCount[it]?.toString(),
                isSelected = appliedCat.any { filter -> filter is Filter.ColorFilter && filter.id == it.id }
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
        val domainMarkedFilter = mutableListOf<Filter.ColorFilter>()
        domainFilters?.filters?.let { df ->
            df.forEach {
                if (filters.any { filter -> filter.id == it.id }) {
                    domainMarkedFilter.add(it)
                }
            }
        } ?: return

        // All color filters are removed before the marked ones are applied, so the call sets the
        // color selection instead of merging into it.
        filterInteractor.clearFilters { filter ->
            filter is Filter.ColorFilter
        }
        filterInteractor.applyFilters(domainMarkedFilter)
    }

    override fun onAllSelected(selected: Boolean) {
        // Unavailable entries keep their own selection; only available ones follow the select-all
        // value.
        _filters.value = _filters.value.map {
            UIFilter(
                it.id,
                it.name,
                totalNum = it.totalNum,
                isSelected = if (!it.isAvailable) it.isSelected else selected
            )
        }
        canApplySelectedFilters.value = true
    }

    override fun onFilterChanged(selected: Boolean, filter: UIFilter) {
        val index = _filters.value.indexOfFirst { it.id == filter.id }
        val newList = _filters.value.toMutableList()
        // Fields come from the argument, with isSelected overridden. Swapping in a new list lets
        // the state holder register the change.
        newList[index] = UIFilter(
            filter.id,
            filter.name,
            totalNum = filter.totalNum,
            isSelected = selected
        )
        _filters.value = newList
        canApplySelectedFilters.value = true
    }

    override fun resetFilters() {
        filterInteractor.clearFilters { filter ->
            filter is Filter.ColorFilter
        }
        updateUiFilters()
    }

    init {
        updateUiFilters()
    }
}
