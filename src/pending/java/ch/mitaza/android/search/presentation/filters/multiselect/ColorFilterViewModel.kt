/*
 * Builds the color filter sheet: it reads the available and applied color filters from
 * SearchInteractor, turns them into UIFilter rows with match counts, and keeps the user's edits in
 * Compose state until applyFilters writes them back. Construction runs updateUiFilters, which also
 * fills domainFilters, the cache that applyFilters matches ids against. resetFilters clears the
 * interactor's color filters and rebuilds the rows.
 */
package ch.mitaza.android.search.presentation.filters.multiselect

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import ch.mitaza.android.search.domain.AvailableFilterGroup
import ch.mitaza.android.search.domain.Filter
import ch.mitaza.android.search.domain.SearchInteractor
import ch.mitaza.android.search.presentation.filters.common.NoMatchesLastComparator
import ch.mitaza.android.search.presentation.filters.common.UIFilter

class ColorFilterViewModel(searchInteractor: SearchInteractor) :
    MultiSelectViewModel(
        searchInteractor
    ) {

    private var domainFilters: AvailableFilterGroup<Filter.ColorFilter>? = null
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

    override val title: String get() = this.searchInteractor.filters.availableFilters.colorFilters?.label ?: ""

    private fun extractFilters(): List<UIFilter> {
        val currentFilters = this.searchInteractor.filters
        val availableFilters = currentFilters.availableFilters
        val appliedFilters = currentFilters.appliedFilters
        // Starts true only when some color filter is already applied; every edit handler below
        // sets it to true.
        this.canApplySelectedFilters.value = appliedFilters.any {it is Filter.ColorFilter}

        // Each row's count is taken against these results, which leave out the color class, so a
        // count does not shrink with the colors already picked.
        val result = searchInteractor.currentSearchResultsExcluding(Filter.ColorFilter::class.java)


        this.domainFilters = availableFilters.colorFilters
        val colorFilters = this.domainFilters?.filters
        // Rows are sorted by name and then by NoMatchesLastComparator; sortedWith is stable, so
        // rows it ranks equal keep name order. A missing color group gives an empty list.
        val mapped = colorFilters?.map { filter ->
            UIFilter(
                id = filter.id,
                name = filter.name,
                header = null,
                totalNum = searchInteractor.countSearchResultsMatching(result, filter).toString(),
                isSelected = appliedFilters.any {
                    return@any it is Filter.ColorFilter && it.id == filter.id
                }
            )
        }?.sortedBy { it.name }?.sortedWith(NoMatchesLastComparator()) ?: emptyList()

        return mapped
    }

    private fun updateUiFilters() {
        this.appliedFilters = extractFilters()
        this._filters.value = appliedFilters
    }

    override fun applyFilters(filters: List<UIFilter>) {
        this.domainFilters?.filters?.let {
            // Domain filters are picked by id alone, whatever each passed row's isSelected says;
            // existing color filters are cleared first, so the result replaces them.
            val selectedFilters = it.filter { filter -> filters.any { it.id == filter.id } }
            this.searchInteractor.clearFilters { filter -> filter is Filter.ColorFilter }
            this.searchInteractor.applyFilters(filters = selectedFilters)
        }
    }

    override fun onFilterChanged(newValue: Boolean, filter: UIFilter) {
        // The filter must be in the current list, or indexOfFirst gives -1 and the set throws.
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
        // Only rows with isAvailable take the new value; the others keep their own selection.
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
        this.searchInteractor.clearFilters { filter -> filter is Filter.ColorFilter }
        updateUiFilters()
    }

    /**
     * Placed after the property initializers because Kotlin runs them in order and updateUiFilters
     * writes _filters and canApplySelectedFilters.
     */
    init {
        updateUiFilters()
    }
}
