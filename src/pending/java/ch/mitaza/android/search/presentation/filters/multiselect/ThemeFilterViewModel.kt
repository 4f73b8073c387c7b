/*
 * Backs a multi-select theme filter screen by listing the interactor's theme filters as UIFilter
 * rows with match counts in Compose state. Edits made through the toggle handlers stay local until
 * applyFilters replaces the applied theme filters. resetFilters clears those filters and rebuilds
 * the rows, and the init block does the first build.
 */
package ch.mitaza.android.search.presentation.filters.multiselect

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import ch.mitaza.android.search.domain.AvailableFilterGroup
import ch.mitaza.android.search.domain.Filter
import ch.mitaza.android.search.domain.SearchInteractor
import ch.mitaza.android.search.presentation.filters.common.NoMatchesLastComparator
import ch.mitaza.android.search.presentation.filters.common.UIFilter

internal class ThemeFilterViewModel(
  searchInteractor: SearchInteractor
) : MultiSelectViewModel(searchInteractor) {

  private var domainFilters: AvailableFilterGroup<Filter.ThemeFilter>? =
    null

  private var appliedFilters: List<UIFilter> = emptyList()
  private val _filters: MutableState<List<UIFilter>> = mutableStateOf(emptyList())
  override val canApplySelectedFilters: MutableState<Boolean> = mutableStateOf(false)

  /**
   * This init block comes after all four property initializers, which Kotlin runs in declaration
   * order, so updateUiFilters finds them set.
   */
  init {
    updateUiFilters()
  }

  private fun extractFilters(): List<UIFilter> {
    val availableFilters = searchInteractor.getFilters().availableFilters
    val appliedFilters = searchInteractor.getFilters().appliedFilters
    canApplySelectedFilters.value = appliedFilters.any { it is Filter.ThemeFilter }
    // Counting against results that exclude theme filters keeps one selected theme from shrinking
    // the counts shown for the others.
    val currentSearchResults = searchInteractor.currentSearchResultsExcluding(Filter.ThemeFilter::class.java)
    domainFilters = availableFilters.themeFilters
    // The rows are sorted by name first, then by NoMatchesLastComparator with a stable sort; with
    // no theme group the result is an empty list.
    return availableFilters.themeFilters?.filters
      ?.map {
        UIFilter(
          id = it.id,
          name = it.name,
          header = null,
          totalNum = searchInteractor.countSearchResultsMatching(
            currentSearchResults, it
          ).toString(),
          isSelected = appliedFilters.any { appliedFilter ->
            appliedFilter is Filter.ThemeFilter && appliedFilter.id == it.id
          }
        )
      }?.sortedBy { it.name }
      ?.sortedWith(NoMatchesLastComparator()) ?: emptyList()
  }

  private fun updateUiFilters() {
    appliedFilters = extractFilters()
    _filters.value = appliedFilters
  }

  override fun applyFilters(filters: List<UIFilter>) {
    domainFilters?.filters?.let { filtersFromState ->
      val relevantFilters = filtersFromState.mapNotNull { filterFromState ->
        filterFromState.takeIf { filters.any { uiFilter -> uiFilter.id == filterFromState.id } }
      }
      // Clear the theme filters and re-apply the ones that were passed in
      searchInteractor.clearFilters { it is Filter.ThemeFilter }
      // The clear above runs first so that themes missing from the passed rows stop being applied.
      searchInteractor.applyFilters(relevantFilters)
    }
  }

  override val filters: MutableState<List<UIFilter>>
    get() {
      return _filters
    }

  override val title: String
    get() {
      return searchInteractor.getFilters().availableFilters.themeFilters?.label.orEmpty()
    }

  override fun onAllSelected(isSelected: Boolean) {
    // Unavailable rows keep their own selection.
    _filters.value = _filters.value.map {
      UIFilter(
        id = it.id,
        name = it.name,
        header = it.header,
        totalNum = it.totalNum,
        isSelected = if (!it.isAvailable) it.isSelected else isSelected
      )
    }
    canApplySelectedFilters.value = true
  }

  override fun onFilterChanged(isSelected: Boolean, filter: UIFilter) {
    val changedIndex = _filters.value.indexOfFirst { it.id == filter.id }
    // The replacement row copies name, header and totalNum from the argument rather than from the
    // stored row.
    _filters.value = _filters.value.toMutableList().apply {
      this[changedIndex] = UIFilter(
        id = filter.id,
        name = filter.name,
        header = filter.header,
        totalNum = filter.totalNum,
        isSelected = isSelected
      )
    }
    canApplySelectedFilters.value = true
  }

  override fun resetFilters() {
    // The list is rebuilt from the interactor after the clear.
    searchInteractor.clearFilters { it is Filter.ThemeFilter }
    updateUiFilters()
  }
}
