/*
 * Drives a single-choice category tree filter. It reads the available and applied category filters
 * from FilterInteractor, asks it for result counts, and flattens the tree into FilterData rows
 * held in Compose state. The rows are rebuilt by toUiFilters on creation, on reset and on every
 * click. A click only changes the UI state; applyFilters writes the choice back to the interactor.
 * extractFilters caches domainFilters and filterCountMap for later clicks, so it must run before
 * onFilterClick, which init ensures.
 */
package ch.mitaza.android.ui.filters.categories.presentation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.dp
import ch.mitaza.android.ui.UiText
import ch.mitaza.android.ui.filters.AvailableFilterGroup
import ch.mitaza.android.ui.filters.Filter
import ch.mitaza.android.ui.filters.FilterInteractor
import ch.mitaza.android.ui.filters.basic.TreeFilterViewModel
import ch.mitaza.android.ui.filters.categories.data.FilterData

class CategoryFilterViewModel(
    private val filterInteractor: FilterInteractor,
) : TreeFilterViewModel() {
    /**
     * Cached category tree from the interactor; null when no category group is available, in which
     * case clicks and apply have no tree to work from.
     */
    private var domainFilters: AvailableFilterGroup<Filter.CategoryFilter>? = null
    /**
     * Counts per category node, fetched once per extractFilters call and reused for every rebuild
     * after a click.
     */
    private var filterCountMap: Map<Filter.CategoryFilter, Int>? = null
    private var appliedFilters: List<FilterData> = emptyList()

    /**
     * True when the interactor already holds a category filter or the user has clicked a row.
     */
    private val canApplySelectedFilters = mutableStateOf(false)
    override fun getCanApplySelectedFilters() = canApplySelectedFilters
    private val _filters = mutableStateOf<List<FilterData>>(emptyList())
    /**
     * The list is built from the interactor's applied filters when the view model is created (and
     * again on reset), so reads keep any pending selection made through onFilterClick.
     */
    override fun getFilters(): MutableState<List<FilterData>>
        {
            return _filters
        }

    init {
        updateUiFilters()
    }

    override fun getTitle(): UiText
        =
            filterInteractor.getFilters().availableFilters.categoryFilters?.label ?: UiText.DynamicString("")

    private fun extractFilters(): List<FilterData> {
        val availableFilters = filterInteractor.getFilters().availableFilters
        val currentFilters = filterInteractor.getFilters().appliedFilters

        domainFilters = availableFilters.categoryFilters
        // Counts are requested for the flattenedFilters of every top-level category in one call;
        // with no category group the map is empty, so every count shows as 0.
        filterCountMap = domainFilters?.filters?.let { filters ->
            filters.flatMap { it.flattenedFilters }.let { flattenedFilters ->
                filterInteractor.countSearchResultsMatchingFilters(flattenedFilters)
            }
        } ?: emptyMap()
        // Only the first applied CategoryFilter is used as the selection, matching the
        // single-choice tree.
        val selectedCategoryId: String? = currentFilters.filterIsInstance<Filter.CategoryFilter>().firstOrNull()?.id
        canApplySelectedFilters.value = selectedCategoryId != null

        return domainFilters?.filters?.let {
            toUiFilters(
                it,
                selectedCategoryId,
                filterCountMap,
            )
        }
            ?: emptyList()
    }

    private fun updateUiFilters() {
        val newFilters = extractFilters()
        appliedFilters = newFilters
        _filters.value = newFilters
    }

    override fun onFilterClick(filter: FilterData) {
        // Rebuilds the rows from the cached tree with the clicked id as the selection; the
        // interactor is not touched until applyFilters.
        _filters.value = domainFilters?.filters?.let {
            toUiFilters(
                filters = it,
                selectedId = filter.id,
                countMap = filterCountMap,
            )
        }!!
        canApplySelectedFilters.value = true
    }

    override fun resetFilters() {
        // Clearing first means extractFilters finds no applied category, so the rows fall back to
        // the unselected top level and the apply flag becomes false.
        filterInteractor.clearFilters { it is Filter.CategoryFilter }
        updateUiFilters()
    }

    override fun applyFilters(filters: List<FilterData>) {
        // Selection is matched by id against every SelectedUIFilter entry in the given list,
        // searched across the flattened tree; nothing happens when no category tree is cached.
        domainFilters?.filters?.let { domainFilters ->
            domainFilters.flatMap { it.flattenedFilters }.filter { categoryFilter ->
                filters.isNotEmpty() && filters.any {
                    it is FilterData.SelectedUIFilter && it.id == categoryFilter.id
                }
            }.let {
                // Existing category filters are cleared before applying, so the new choice
                // replaces them instead of adding to them; an empty match just clears them.
                filterInteractor.clearFilters { it is Filter.CategoryFilter }
                filterInteractor.applyFilters(it)
            }
        }
    }

    companion object {
        fun toUiFilters(
            filters: List<Filter.CategoryFilter>,
            selectedId: String?,
            countMap: Map<Filter.CategoryFilter, Int>?,
        ): List<FilterData> {
            val uiFilters = mutableListOf<FilterData>()

            if (filters.isNotEmpty()) {
                // Example: top level [A (leaf), B (with children)] and A selected gives two rows,
                // A selected and B not, both at 20.dp. A missing count shows "" here, while
                // processFilters shows "0".
                val firstSelected = filters.find { it.id == selectedId && it.subCategories.isNullOrEmpty() }
                if (firstSelected != null) {
                    // the selected filter is a leaf on the first level: show the whole level flat
                    filters.forEach { filter ->
                        uiFilters.add(
                            FilterData.SelectedUIFilter(
                                id = filter.id,
                                name = filter.name,
                                isSelected = filter.id == selectedId,
                                totalNum = countMap?.get(filter)?.toString() ?: "",
                                paddingStart = 20.dp,
                            ),
                        )
                    }

                    return uiFilters
                }
            }

            // process filter recursive
            processFilters(
                selectedId = selectedId,
                countMap = countMap,
                uiFilters = uiFilters,
                filters = filters,
            )

            return uiFilters
        }

        /**
         * Walks the tree depth-first and carries the path of ancestors in parentList. Example:
         * tree A > A1 > A1a with A1 selected. A is not selected but has children, so the walk
         * descends with parents [A]. At A1 it emits parent A, then A1 selected at 20.dp, then
         * child A1a. Branches that do not contain the selection emit no rows.
         */
        private fun processFilters(
            selectedId: String?,
            countMap: Map<Filter.CategoryFilter, Int>?,
            uiFilters: MutableList<FilterData>,
            filters: List<Filter.CategoryFilter>,
            parentList: MutableList<FilterData.ParentUIFilter> = mutableListOf(),
        ) {
            filters.forEach { filter ->
                val filterIdIsSelected = filter.id == selectedId
                val hasChildren: Boolean = filter.subCategories.isNullOrEmpty().not()
                val count = countMap?.get(filter) ?: 0

                // With no selection, rows are made only for the level passed in; from toUiFilters
                // that is the top level, because no branch of this method recurses here.
                if (selectedId == null) {
                    // nothing has been selected yet
                    uiFilters.add(
                        FilterData.SelectedUIFilter(
                            id = filter.id,
                            name = filter.name,
                            isSelected = false,
                            totalNum = count.toString(),
                        ),
                    )
                } else if (filterIdIsSelected) {
                    // Ancestors are added at most once by id, so the breadcrumb rows stay unique
                    // even if the selected id is matched in several branches.
                    parentList.forEach {
                        uiFilters.addParentIfNotExists(it)
                    }

                    uiFilters.add(
                        FilterData.SelectedUIFilter(
                            id = filter.id,
                            name = filter.name,
                            isSelected = true,
                            totalNum = count.toString(),
                            paddingStart = if (hasChildren) 20.dp else 50.dp,
                        ),
                    )
                    if (hasChildren) {
                        filter.subCategories!!.forEach {
                            val subCount = countMap?.get(it) ?: 0
                            uiFilters.add(
                                FilterData.ChildUIFilter(
                                    id = it.id,
                                    name = it.name,
                                    totalNum = subCount.toString(),
                                ),
                            )
                        }
                    }
                } else if (hasChildren) {
                    // Copied so each sibling branch extends its own ancestor path and does not
                    // leak parents into the others.
                    val parents = ArrayList(parentList)
                    parents.add(
                        FilterData.ParentUIFilter(
                            id = filter.id,
                            name = filter.name,
                            totalNum = count.toString(),
                        ),
                    )
                    processFilters(
                        filters = filter.subCategories!!,
                        selectedId = selectedId,
                        countMap = countMap,
                        uiFilters = uiFilters,
                        parentList = parents,
                    )
                }
            }
        }

        private fun MutableList<FilterData>.addParentIfNotExists(it: FilterData.ParentUIFilter) {
            // Duplicates are detected only among ParentUIFilter rows with the same id; a fresh row
            // is added with the same fields.
            if (!this.any { filterData -> filterData is FilterData.ParentUIFilter && filterData.id == it.id }) {
                add(
                    FilterData.ParentUIFilter(
                        id = it.id,
                        name = it.name,
                        totalNum = it.totalNum,
                    ),
                )
            }
        }
    }
}
