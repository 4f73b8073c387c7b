/*
 * Holds the brand filter screen's state. It builds UIFilter rows from the interactor's available
 * and applied brand filters, and counts for each brand the results it would match when brand
 * filters are ignored. Init and resetFilters rebuild the rows from the interactor. onAllSelected
 * and onFilterChanged only edit the in-memory rows and enable the apply button. applyFilters
 * writes the chosen brands back, replacing any applied brand filters.
 */
package ch.mitaza.android.search.presentation.filters.brand

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import ch.mitaza.android.search.domain.AvailableFilterGroup
import ch.mitaza.android.search.domain.Filter
import ch.mitaza.android.search.domain.SearchInteractor
import ch.mitaza.android.search.presentation.filters.common.NoMatchesLastComparator
import ch.mitaza.android.search.presentation.filters.common.UIFilter

class BrandFilterViewModel(private val searchInteractor: SearchInteractor) : ViewModel() {

    private var domainFilters: AvailableFilterGroup<Filter.BrandFilter>? = null
    /**
     * Last list built from the interactor; _filters starts from it and then drifts as the user
     * toggles rows.
     */
    private var appliedFilters = emptyList<UIFilter>()
    private val _filters: MutableState<List<UIFilter>> = mutableStateOf(appliedFilters)
    val canApplySelectedFilters: MutableState<Boolean> = mutableStateOf(false)

    private fun extractFilters(): List<UIFilter> {
        val filters = searchInteractor.filters.availableFilters
        val filtersApplied = searchInteractor.filters.appliedFilters

        // -- The button "Apply Filters" might get enabled:
        canApplySelectedFilters.value = filtersApplied.any {
            it is Filter.BrandFilter
        }

        // Results with brand filters left out, so each count shows what that brand would give on
        // top of the other applied filters.
        val currentResults =
            searchInteractor.currentSearchResultsExcluding(Filter.BrandFilter::class.java)
        domainFilters = filters.brandFilters
        // sortedWith is stable, so rows the comparator ranks equal stay in the name order set by
        // sortedBy.
        val result = domainFilters?.filters?.map { f ->
            val found = filtersApplied.any { it is Filter.BrandFilter && it.id == f.id }
            UIFilter(
                id = f.id,
                name = f.name,
                header = null,
                totalNum = searchInteractor.countSearchResultsMatching(
                    originSearchResults = currentResults,
                    filter = f
                ).toString(),
                isSelected = found,
            )
        }?.sortedBy { it.name }?.sortedWith(NoMatchesLastComparator())
            ?: emptyList()

        return result
    }

    private fun updateUiFilters() {
        appliedFilters = extractFilters()
        _filters.value = appliedFilters
    }

    fun applyFilters(filters: List<UIFilter>) {
        // Stays null until extractFilters has found brand filters; without them nothing is
        // applied.
        val domainFilters = this.domainFilters ?: return
        // Matches passed rows by id only; their isSelected is not read here.
        val filtered = domainFilters.filters?.filter { f ->
            filters.any { it.id == f.id }
        } ?: return

        // Clearing first makes the new list replace earlier brand selections instead of adding to
        // them.
        searchInteractor.clearFilters { it is Filter.BrandFilter }
        searchInteractor.applyFilters(filtered)
    }

    fun getFilters(): MutableState<List<UIFilter>> {
        return _filters
    }

    fun getTitle() =
        searchInteractor.filters.availableFilters.brandFilters?.label ?: ""

    fun onAllSelected(checked: Boolean) {
        // Rows that are not available keep their current selection; all others take checked.
        _filters.value = _filters.value.map {
            UIFilter(
                id = it.id,
                name = it.name,
                header = it.header,
                totalNum = it.totalNum,
                isSelected = if (!it.isAvailable) it.isSelected else checked,
            )
        }
        canApplySelectedFilters.value = true
    }

    fun onFilterChanged(checked: Boolean, uiFilter: UIFilter) {
        val index = _filters.value.indexOfFirst { it.id == uiFilter.id }

        // A new list is assigned so the MutableState registers a change and recomposes.
        val mutable = _filters.value.toMutableList()
        mutable[index] = UIFilter(
            id = uiFilter.id,
            name = uiFilter.name,
            header = uiFilter.header,
            totalNum = uiFilter.totalNum,
            isSelected = checked,
        )
        _filters.value = mutable

        canApplySelectedFilters.value = true
    }

    fun resetFilters() {
        // After clearing, no brand filter is applied, so the rebuild unselects every row and turns
        // canApplySelectedFilters off.
        searchInteractor.clearFilters { it is Filter.BrandFilter }
        updateUiFilters()
    }

    init {
        updateUiFilters()
    }
}
