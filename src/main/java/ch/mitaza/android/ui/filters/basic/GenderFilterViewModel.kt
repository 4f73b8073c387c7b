/*
 * Keeps the editable option list for the gender filter group in Compose state. The list is rebuilt
 * from the interactor's available and applied gender filters at creation and on reset, and each
 * entry carries its match count and whether it is already applied. User toggles only edit that
 * state and mark it appliable. applyFilters swaps the interactor's gender filters for those whose
 * ids were passed.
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

class GenderFilterViewModel(filterInteractor: FilterInteractor) :
    MultiSelectViewModel(filterInteractor) {
    private var domainFilters: AvailableFilterGroup<Filter.GenderFilter>? = null
    private var appliedFilters = listOf<UIFilter>()
    private val _filters = mutableStateOf(appliedFilters)

    private fun extractFilters(): List<UIFilter> {
        val availableFilters = filterInteractor.filters.availableFilters
        val appliedFilters = filterInteractor.filters.appliedFilters
        // A rebuilt list mirrors the interactor, so applying stays disabled until the next toggle.
        canApplySelectedFilters.value = false
        val genderFilters: AvailableFilterGroup<Filter.GenderFilter>? = availableFilters.genderFilters
        domainFilters = genderFilters
        val filtersNumbers: Map<Filter, Int> = domainFilters?.let {
            filterInteractor.countSearchResultsMatchingFilters(
                it.filters
            )
        }
            ?: mapOf<Filter, Int>()
        // Entries are ordered by lowercase name, then reordered by the comparator; the stable sort
        // keeps alphabetical order within ties. With no gender group the result is empty.
        return domainFilters?.filters?.map { filter ->
            val isSelected =
                appliedFilters.any { ia -> ia is Filter.GenderFilter && ia.id == filter.id }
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

    override fun applyFilters(filters: List<UIFilter>) {
        // Ids are matched only against the group cached at the last rebuild. If none is cached,
        // the method returns before clearing.
        val filtersToSet: List<Filter.GenderFilter> = domainFilters?.filters?.filter { f ->
            filters.any { f.id == it.id }
        } ?: return

        // All gender filters are removed before the matches are applied, so the call replaces
        // rather than adds.
        filterInteractor.clearFilters { f -> f is Filter.GenderFilter }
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
            // The title is looked up on every call rather than taken from the cached group; an
            // absent group gives an empty title.
            val domainFilters = filterInteractor.filters.availableFilters
            domainFilters.genderFilters?.label ?: UiText.DynamicString("")
        }


    override fun onAllSelected(allSelected: Boolean) {
        // The new flag goes only to available entries.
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
        // Callers must pass an entry from the current list; otherwise the index is -1 and the
        // write throws.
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

    private val canApplySelectedFilters: MutableState<Boolean> = mutableStateOf(false)
    override fun getCanApplySelectedFilters(): MutableState<Boolean> = canApplySelectedFilters

    /**
     * The list is rebuilt from the interactor after the clear, which also turns applying off.
     */
    override fun resetFilters() {
        filterInteractor.clearFilters { it is Filter.GenderFilter }
        updateUiFilters()
    }

    /**
     * This must run after canApplySelectedFilters is initialized above, because extractFilters
     * writes to that field.
     */
    init {
        updateUiFilters()
    }
}
