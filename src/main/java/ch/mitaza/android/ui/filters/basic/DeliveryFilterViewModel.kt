/*
 * Builds and edits the selectable list for the delivery filter group. On creation and on reset it
 * reads the interactor's available and applied filters, turns them into sorted UIFilter entries
 * with match counts and a selected flag, and publishes them in Compose state. Checkbox edits
 * change only that state and enable applying. applyFilters then replaces the interactor's delivery
 * filters with the ones whose ids were passed.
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

class DeliveryFilterViewModel(filterInteractor: FilterInteractor) :
    MultiSelectViewModel(filterInteractor) {
    /**
     * Group cached by extractFilters, against which applyFilters resolves ids.
     */
    private var domainFilters: AvailableFilterGroup<Filter.DeliveryFilter>? = null
    /**
     * The built UI list; extractFilters shadows this name with a local holding the interactor's
     * applied filters.
     */
    private var appliedFilters = listOf<UIFilter>()

    private val _filters = mutableStateOf(appliedFilters)
    private fun extractFilters(): List<UIFilter> {
        val availableFilters = filterInteractor.filters.availableFilters
        val appliedFilters = filterInteractor.filters.appliedFilters
        // A fresh list matches the interactor, so nothing is pending until an edit.
        canApplySelectedFilters.value = false
        val deliveryFilters: AvailableFilterGroup<Filter.DeliveryFilter>? = availableFilters.deliveryFilters
        domainFilters = deliveryFilters
        val filtersNumbers: Map<Filter, Int> = domainFilters?.let {
            filterInteractor.countSearchResultsMatchingFilters(
                it.filters
            )
        }
            ?: mapOf<Filter, Int>()
        // The list is sorted by name first. The second sort is stable, so entries the comparator
        // ranks equal keep their name order. No group gives an empty list.
        return domainFilters?.filters?.map { filter ->
            val isSelected = appliedFilters.any { ia -> ia is Filter.DeliveryFilter && ia.id == filter.id }
            UIFilter(
                id = filter.id,
                name = filter.name,
                totalNum = filtersNumbers[filter]?.toString(),
                isSelected = isSelected
            )
        }?.sortedBy { it.name.lowercase() }
            ?.sortedWith(NoMatchesLastComparator()) ?: emptyList()
    }

    private fun updateUiFilters() {
        appliedFilters = extractFilters()
        _filters.value = appliedFilters
    }


    private val canApplySelectedFilters: MutableState<Boolean> = mutableStateOf(false)
    override fun getCanApplySelectedFilters(): MutableState<Boolean> = canApplySelectedFilters

    override fun applyFilters(filters: List<UIFilter>) {

        // Only ids are compared; isSelected on the passed entries is not read. Unknown ids drop
        // out, and with no cached group the method returns before clearing anything.
        val filtersToSet: List<Filter.DeliveryFilter> = domainFilters?.filters?.filter { f ->
            filters.any { f.id == it.id }
        } ?: return


        // Clearing first makes this a replacement, so zero matches removes every delivery filter.
        filterInteractor.clearFilters { f -> f is Filter.DeliveryFilter }
        filterInteractor.applyFilters(
            filtersToSet
        )
    }

    /**
     * The list is built once, when the view model is created (and again on reset), so reads keep
     * the selection edits not yet applied.
     */
    override fun getFilters()
        = run {
            _filters
        }

    override fun getTitle(): UiText
        = run {
            val domainFilters = filterInteractor.filters.availableFilters
            domainFilters.deliveryFilters?.label ?: UiText.DynamicString("")
        }


    /**
     * Entries that are not available keep their own flag.
     */
    override fun onAllSelected(allSelected: Boolean) {
        _filters.value = _filters.value.map {
            UIFilter(
                it.id,
                it.name,
                isSelected = if (it.isAvailable) allSelected else it.isSelected,
                totalNum = it.totalNum
            )
        }
        canApplySelectedFilters.value = true
    }

    override fun onFilterChanged(isSelected: Boolean, filter: UIFilter) {
        // The filter must be in the current list; a missing id gives index -1 and the assignment
        // throws.
        val index = _filters.value.indexOfFirst { it.id == filter.id }
        _filters.value = _filters.value.toMutableList()
            .apply {
                this[index] = UIFilter(
                    id = filter.id,
                    name = filter.name,
                    isSelected = isSelected,
                    totalNum = filter.totalNum
                )
            }

        canApplySelectedFilters.value = true
    }

    override fun resetFilters() {
        filterInteractor.clearFilters { f -> f is Filter.DeliveryFilter }
        updateUiFilters()
    }

    /**
     * This sits after every property initializer because extractFilters writes
     * canApplySelectedFilters, and initializers run in textual order.
     */
    init {
        updateUiFilters()
    }
}
