/*
 * Builds an editable, flat list of category filters from the search interactor and pushes the
 * user's choice back to it. Each top-level category is followed by its children, and all counts
 * come from the results returned with category filters excluded. Edits stay in the Compose state
 * list until applyFilters replaces the interactor's category filters. resetFilters clears them in
 * the interactor and rebuilds the list, and init builds it the first time.
 */
package ch.mitaza.android.search.presentation.filters.category

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import ch.mitaza.android.search.domain.AvailableFilterGroup
import ch.mitaza.android.search.domain.Filter
import ch.mitaza.android.search.domain.SearchInteractor
import ch.mitaza.android.search.presentation.filters.common.UIFilter

class CategoryFilterViewModel(
    private val searchInteractor: SearchInteractor
) : ViewModel() {

    /**
     * Cached by extractFilters and read by applyFilters to turn UI ids back into domain filters;
     * while null, applyFilters does nothing.
     */
    private var domainFilters: AvailableFilterGroup<Filter.CategoryFilter>? = null
    /**
     * Despite the name, this holds the last list built by extractFilters, not the interactor's
     * applied filters.
     */
    private var appliedFilters: List<UIFilter> = emptyList()
    private val _filters: MutableState<List<UIFilter>> = mutableStateOf(emptyList())
    /**
     * True when the interactor already holds a category filter, or after any selection edit made
     * through onFilterChanged.
     */
    val canApplySelectedFilters: MutableState<Boolean> = mutableStateOf(false)

    private fun extractFilters(): List<UIFilter> {
        val availableFilters = searchInteractor.filters.availableFilters
        val appliedFilters = searchInteractor.filters.appliedFilters
        canApplySelectedFilters.value = appliedFilters.any { it is Filter.CategoryFilter }
        // Category filters are left out of this result set, so a selected category does not shrink
        // the counts shown for the other categories.
        val result = searchInteractor.currentSearchResultsExcluding(Filter.CategoryFilter::class.java)

        domainFilters = availableFilters.categoryFilters
        val uiFilters: MutableList<UIFilter> = mutableListOf()
        // Parents and children go into one list in tree order: each parent carries its children's
        // names in alsoMatch, and each child is flagged with isChildFilter.
        domainFilters?.filters?.forEach { topFilter ->
            uiFilters.add(
                UIFilter(
                    id = topFilter.id,
                    name = topFilter.name,
                    // can also be null
                    header = null,
                    totalNum = searchInteractor.countSearchResultsMatching(result, topFilter).toString(),
                    isSelected = appliedFilters.any {
                        it is Filter.CategoryFilter && it.id == topFilter.id
                    },
                    isChildFilter = false,
                    alsoMatch = topFilter.children?.map { it.name },
                )
            )
            topFilter.children?.forEach { subFilter ->
                uiFilters.add(
                    UIFilter(
                        id = subFilter.id,
                        name = subFilter.name,
                        // can also be null
                        header = null,
                        totalNum = searchInteractor.countSearchResultsMatching(result, subFilter).toString(),
                        isSelected = appliedFilters.any {
                            it is Filter.CategoryFilter && it.id == subFilter.id
                        },
                        isChildFilter = true,
                    )
                )
            }
        }
        return uiFilters
    }

    private fun updateUiFilters() {
        appliedFilters = extractFilters()
        _filters.value = appliedFilters
    }

    fun applyFilters(filters: List<UIFilter>) {
        domainFilters?.filters?.let { topCategories ->
            val categoryFilters = topCategories.flatMap { it.flattenedFilters }
            // Matching uses ids only and looks at every level through flattenedFilters; isSelected
            // on the passed items is not checked, and ids missing from the domain tree are
            // dropped.
            val filtersToApply = categoryFilters.filter { appliedFilter -> filters.any { it.id == appliedFilter.id } }
            // Clearing first makes the new list replace the previous category selection instead of
            // adding to it, while filters of other types stay.
            searchInteractor.clearFilters { it is Filter.CategoryFilter }
            searchInteractor.applyFilters(filtersToApply)
        }
    }

    /**
     * The list is built once, when the view model is created (and again on reset), so reads keep
     * the selection edits not yet applied.
     */
    fun getFilters(): MutableState<List<UIFilter>> {
        return _filters
    }

    /**
     * Falls back to an empty string when the interactor has no category group.
     */
    fun getTitle() = searchInteractor.filters.availableFilters.categoryFilters?.label ?: ""

    fun onFilterChanged(filter: UIFilter) {
        // Selection is single-choice among available items: tapping a child deselects its parent
        // and every other item, while unavailable items keep their current state.
        _filters.value = _filters.value.map {
            UIFilter(
                id = it.id, name = it.name, header = it.header, totalNum = it.totalNum,
                isSelected = if (it.isAvailable) it.id == filter.id else it.isSelected,
                isChildFilter = it.isChildFilter,
                alsoMatch = it.alsoMatch,
            )
        }
        canApplySelectedFilters.value = true
    }

    /**
     * Remove/deselect current category data filters
     */
    fun resetFilters() {
        searchInteractor.clearFilters { it is Filter.CategoryFilter }
        // The rebuild reads the interactor again, so every item comes back deselected and
        // canApplySelectedFilters turns false once no category filter remains.
        updateUiFilters()
    }

    init {
        updateUiFilters()
    }
}
