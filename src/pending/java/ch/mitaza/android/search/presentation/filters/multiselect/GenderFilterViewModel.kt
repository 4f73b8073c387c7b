/*
 * Builds the gender filter sheet: it reads the available and applied gender filters from
 * SearchInteractor, maps them to UIFilter rows carrying match counts, and keeps edits in Compose
 * state until applyFilters writes a selection back. Construction runs updateUiFilters, which also
 * fills domainFilters, the cache applyFilters reads. resetFilters clears the interactor's gender
 * filters and rebuilds the rows.
 */
package ch.mitaza.android.search.presentation.filters.multiselect

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import ch.mitaza.android.search.domain.AvailableFilterGroup
import ch.mitaza.android.search.domain.Filter
import ch.mitaza.android.search.domain.SearchInteractor
import ch.mitaza.android.search.presentation.filters.common.NoMatchesLastComparator
import ch.mitaza.android.search.presentation.filters.common.UIFilter

class GenderFilterViewModel(searchInteractor: SearchInteractor) :
    MultiSelectViewModel(
        searchInteractor
    ) {

    private var domainFilters: AvailableFilterGroup<Filter.GenderFilter>? = null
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

    override val canApplySelectedFilters: MutableState<Boolean> = mutableStateOf(value = false)

    override val title: String get() = this.searchInteractor.filters.availableFilters.genderFilters?.label ?: ""

    private fun extractFilters(): List<UIFilter> {
        val currentFilters = this.searchInteractor.filters
        val availableFilters = currentFilters.availableFilters
        val appliedFilters = currentFilters.appliedFilters
        // True at start only when a gender filter is already applied; each edit then sets it to
        // true.
        this.canApplySelectedFilters.value = appliedFilters.any {it is Filter.GenderFilter}

        // Counts use results with the gender class left out, so picking one gender does not zero
        // the others' numbers.
        val result = searchInteractor.currentSearchResultsExcluding(Filter.GenderFilter::class.java)


        this.domainFilters = availableFilters.genderFilters
        val genderFilters = this.domainFilters?.filters
        // Rows are ordered by name, then by NoMatchesLastComparator, and the stable sort keeps
        // name order among rows it ranks equal; a missing group gives an empty list.
        val mapped =  genderFilters?.map { filter ->
            UIFilter(
                id = filter.id,
                name = filter.name,
                header = null,
                totalNum = searchInteractor.countSearchResultsMatching(result, filter).toString(),
                isSelected = appliedFilters.any {
                    return@any it is Filter.GenderFilter && it.id == filter.id
                }
            )
        }?.sortedBy { it.name }?.sortedWith(NoMatchesLastComparator()) ?: emptyList()

        return mapped
    }

    private fun updateUiFilters() {
        this.appliedFilters = extractFilters()
        // The stored list and the published state are the same list until an edit replaces the
        // state.
        this._filters.value = appliedFilters
    }

    override fun applyFilters(filters: List<UIFilter>) {
        this.domainFilters?.filters?.let {
            // Every domain filter whose id appears among the passed rows is applied, whatever its
            // isSelected flag; prior gender filters are cleared first.
            val selectedFilters = it.filter { filter -> filters.any { it.id == filter.id } }
            this.searchInteractor.clearFilters { filter -> filter is Filter.GenderFilter }
            this.searchInteractor.applyFilters(filters = selectedFilters)
        }
    }

    override fun onFilterChanged(newValue: Boolean, filter: UIFilter) {
        // The index is -1 when the id is absent, and then the set throws.
        val index = this._filters.value.indexOfFirst { uiFilter -> uiFilter.id == filter.id }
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
        // Only rows with isAvailable follow the new value.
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
        this.searchInteractor.clearFilters { filter -> filter is Filter.GenderFilter }
        updateUiFilters()
    }

    init {
        // Must stay below the property initializers, since Kotlin runs them in order and
        // updateUiFilters writes _filters and canApplySelectedFilters.
        updateUiFilters()
    }
}
