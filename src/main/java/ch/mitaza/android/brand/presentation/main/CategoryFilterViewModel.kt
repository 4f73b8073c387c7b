/*
 * Adapts BrandsInteractor's category list to the tree filter screen, allowing one applied category
 * at a time. The interactor holds the applied category, and every change is written there first.
 * The list is then rebuilt from the interactor, so the selected flag follows it. getFilters
 * rebuilds before returning, so each caller gets current data in the same state object.
 */
package ch.mitaza.android.brand.presentation.main

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import ch.mitaza.android.R
import ch.mitaza.android.brand.domain.BrandsInteractor
import ch.mitaza.android.ui.UiText
import ch.mitaza.android.ui.filters.basic.TreeFilterViewModel
import ch.mitaza.android.ui.filters.categories.data.FilterData

class CategoryFilterViewModel(
    private val brandsInteractor: BrandsInteractor
) : TreeFilterViewModel() {

    /**
     * Never changed after creation, so applying is always allowed.
     */
    private val canApplySelectedFilters: MutableState<Boolean> = mutableStateOf(true)
    override fun getCanApplySelectedFilters() = canApplySelectedFilters

    /**
     * Each category's name serves as both of the first two values. An entry is marked selected
     * when its name equals the applied category, and its count is passed as text.
     */
    private fun extractFilters(): List<FilterData> {
        return brandsInteractor.categoryFilters.map { filter ->
            FilterData.SelectedUIFilter(
                filter.name,
                filter.name,
                filter.name == getAppliedFilterId(),
                filter.count.toString()
            )
        }
    }

    private val _filters: MutableState<List<FilterData>> = mutableStateOf(emptyList())

    private fun getAppliedFilterId(): String? = brandsInteractor.appliedCategoryFilter

    override fun getTitle(): UiText = UiText.StringResource(R.string.filter_by_category)

    private fun updateUiFilters() {
        _filters.value = extractFilters()
    }

    override fun applyFilters(filters: List<FilterData>) {
        // Any list size other than one is ignored, leaving the applied category unchanged.
        if (filters.size == 1) brandsInteractor.applyCategoryFilter(filters[0].id)
    }

    override fun resetFilters() {
        brandsInteractor.applyCategoryFilter(null)
        updateUiFilters()
    }

    /**
     * A click applies the category at once rather than waiting for applyFilters, then refreshes
     * the selection flags.
     */
    override fun onFilterClick(filter: FilterData) {
        brandsInteractor.applyCategoryFilter(filter.id)
        updateUiFilters()
    }

    override fun getFilters(): MutableState<List<FilterData>>
        {
            updateUiFilters()
            return _filters
        }

}
