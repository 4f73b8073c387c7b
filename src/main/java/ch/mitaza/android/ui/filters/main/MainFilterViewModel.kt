/*
 * Builds the rows of the main filter screen from the interactor's available and applied filters,
 * and lets the user clear one row, all filters or the sort. The `filters` getter rebuilds the row
 * list on every read and stores it in a Compose state. `removeFilterCategory` and
 * `removeAllFilters` rebuild it again after clearing, so the state shows the change. Each row
 * pairs an id with a label and the names of applied filters of one `Filter` subtype.
 * `removeFilterCategory` maps that same id back to subtype checks, so the ids used in the builder
 * and in its `when` must stay in step. Sort text arrives as an Rx stream, and the match count is
 * read directly from the interactor.
 */
package ch.mitaza.android.ui.filters.main

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import ch.mitaza.android.ui.R
import ch.mitaza.android.ui.UiText
import ch.mitaza.android.ui.filters.Filter
import ch.mitaza.android.ui.filters.FilterInteractor
import ch.mitaza.android.ui.filters.FilterNavigationDestinations
import ch.mitaza.android.ui.filters.Sort
import ch.mitaza.android.ui.filters.sort.toUiText
import io.reactivex.Observable

/**
 * All filter and sort data lives in `filterInteractor`; the only state kept here is the last built
 * row list.
 */
class MainFilterViewModel(private val filterInteractor: FilterInteractor) :
    ViewModel() {

    /**
     * Starts empty and holds only the list from the last rebuild, made either by reading `filters`
     * or by one of the remove methods.
     */
    private val _filters = mutableStateOf<List<FilterCategory>>(listOf())

    /**
     * Each read rebuilds the rows from the interactor and stores them before returning the same
     * state object, so the value matches the interactor at the moment it is read.
     */
    val filters: MutableState<List<FilterCategory>>
        get() {
            _filters.value = updatedFilterCategories
            return _filters
        }

    /**
     * The order of the additions fixes the display order: category, gender, size, color, theme,
     * brand, price, delivery, region.
     */
    private val updatedFilterCategories: List<FilterCategory>
        get() {
            // Available filters decide which rows exist; applied filters decide which names each
            // row shows.
            val filters = filterInteractor.filters.appliedFilters
            val availableFilters = filterInteractor.filters.availableFilters

            val filterCategories: MutableList<FilterCategory> = mutableListOf()

            // A row appears only when its options list is non-null and non-empty, even if nothing
            // in it is applied; for example, a null or empty gender list gives no gender row. A
            // missing label falls back to "N/A".
            availableFilters.categoryFilters?.filters?.let {
                if (it.isNotEmpty()) {
                    filterCategories += FilterCategory(
                        FilterNavigationDestinations.CATEGORY,
                        availableFilters.categoryFilters?.label ?: UiText.DynamicString("N/A"),
                        filters.filterIsInstance<Filter.CategoryFilter>()
                            .map { category -> UiText.DynamicString(category.name) }
                    )
                }
            }


            availableFilters.genderFilters?.filters?.let {
                if (it.isNotEmpty()) {
                    filterCategories += FilterCategory(
                        FilterNavigationDestinations.GENDER,
                        availableFilters.genderFilters?.label ?: UiText.DynamicString("N/A"),
                        filters.filterIsInstance<Filter.GenderFilter>()
                            .map { gender -> UiText.DynamicString(gender.name) }
                    )
                }
            }


            availableFilters.sizeFilters?.filters?.let {
                if (it.isNotEmpty()) {
                    filterCategories += FilterCategory(
                        FilterNavigationDestinations.SIZE,
                        availableFilters.sizeFilters?.label ?: UiText.DynamicString("N/A"),
                        filters.filterIsInstance<Filter.SizeFilter>()
                            .map { size -> UiText.DynamicString(size.name) }
                    )
                }
            }


            availableFilters.colorFilters?.filters?.let {
                if (it.isNotEmpty()) {
                    filterCategories += FilterCategory(
                        FilterNavigationDestinations.COLOR,
                        availableFilters.colorFilters?.label ?: UiText.DynamicString("N/A"),
                        filters.filterIsInstance<Filter.ColorFilter>()
                            .map { color -> UiText.DynamicString(color.name) }
                    )
                }
            }


            availableFilters.themeFilters?.filters?.let {
                if (it.isNotEmpty()) {
                    filterCategories += FilterCategory(
                        FilterNavigationDestinations.THEME,
                        availableFilters.themeFilters?.label ?: UiText.DynamicString("N/A"),
                        filters.filterIsInstance<Filter.ThemeFilter>()
                            .map { theme -> UiText.DynamicString(theme.name) }
                    )
                }
            }

            availableFilters.brandFilters?.filters?.let {
                if (it.isNotEmpty()) {
                    filterCategories += FilterCategory(
                        FilterNavigationDestinations.BRAND,
                        availableFilters.brandFilters?.label ?: UiText.DynamicString("N/A"),
                        filters.filterIsInstance<Filter.BrandFilter>()
                            .map { brand -> UiText.DynamicString(brand.name) }
                    )
                }
            }

            // `&&` binds tighter than `||`, so the row shows when a range exists with min strictly
            // below max, or whenever `onlyDiscounts` is non-null whatever the range. For example,
            // min 10 and max 10 with `onlyDiscounts` null gives no price row.
            if (availableFilters.priceFilter != null && availableFilters.priceFilter.min < availableFilters.priceFilter.max || availableFilters.onlyDiscounts != null) {
                // Only the first applied price filter is shown; min 20 and max 80 give the label
                // "20 - 80".
                val priceFilter = filters.filterIsInstance<Filter.PriceFilter>().firstOrNull()
                val onlyDiscountsFilter =
                    filters.filterIsInstance<Filter.OnlyDiscounts>().firstOrNull()

                val filterLabels = mutableListOf<UiText>()
                if (priceFilter != null) filterLabels.add(UiText.DynamicString("${priceFilter.min} - ${priceFilter.max}"))
                if (onlyDiscountsFilter != null) filterLabels.add(UiText.StringResource(R.string.filter_only_discounted_short))

                // This row uses the literal id "price" rather than a navigation constant, and
                // `removeFilterCategory` matches that same literal.
                filterCategories += FilterCategory(
                    id = "price",
                    name = UiText.StringResource(R.string.app_bar_price_title),
                    appliedFilters = filterLabels
                )
            }

            availableFilters.deliveryFilters?.filters?.let {
                if (it.isNotEmpty()) {
                    filterCategories += FilterCategory(
                        FilterNavigationDestinations.DELIVERY,
                        availableFilters.deliveryFilters?.label ?: UiText.DynamicString("N/A"),
                        filters.filterIsInstance<Filter.DeliveryFilter>()
                            .map { delivery -> UiText.DynamicString(delivery.name) }
                    )
                }
            }

            availableFilters.regionFilters?.filters?.let {
                if (it.isNotEmpty()) {
                    filterCategories += FilterCategory(
                        FilterNavigationDestinations.REGION,
                        availableFilters.regionFilters?.label ?: UiText.DynamicString("N/A"),
                        filters.filterIsInstance<Filter.RegionFilter>()
                            .map { region -> UiText.DynamicString(region.name) }
                    )
                }
            }

            return filterCategories
        }

    /**
     * Maps each sort emission to display text; `Sort.NONE` becomes an empty string, so no sort
     * label is shown.
     */
    val appliedSort: Observable<UiText> = filterInteractor.appliedSortObservable.map {
        if (it != Sort.NONE) it.toUiText() else UiText.DynamicString("")
    }

    /**
     * Passes `clearFilters` a predicate that picks the applied filters of the row's subtype; an
     * unknown id returns false for every filter.
     */
    fun removeFilterCategory(filterCategory: FilterCategory) {
        filterInteractor.clearFilters {
            when (filterCategory.id) {
                FilterNavigationDestinations.CATEGORY -> it is Filter.CategoryFilter
                FilterNavigationDestinations.GENDER -> it is Filter.GenderFilter
                FilterNavigationDestinations.SIZE -> it is Filter.SizeFilter
                FilterNavigationDestinations.COLOR -> it is Filter.ColorFilter
                FilterNavigationDestinations.THEME -> it is Filter.ThemeFilter
                FilterNavigationDestinations.REGION -> it is Filter.RegionFilter
                FilterNavigationDestinations.BRAND -> it is Filter.BrandFilter
                "price" -> it is Filter.PriceFilter ||  it is Filter.OnlyDiscounts
                FilterNavigationDestinations.DELIVERY -> it is Filter.DeliveryFilter
                else -> false
            }
        }

        // Rebuilds right away so the state matches the cleared filters without waiting for the
        // next read of `filters`.
        _filters.value = updatedFilterCategories
    }

    fun removeAllFilters() {
        filterInteractor.clearFilters()
        _filters.value = updatedFilterCategories
    }

    /**
     * Leaves `_filters` untouched, since the sort is not one of the rows; its text reaches the UI
     * through `appliedSort`.
     */
    fun clearSortFiler() {
        filterInteractor.clearSortFilter()
    }

    /**
     * Read from the interactor on every access rather than cached here.
     */
    val matchedResults: Int
        get() = filterInteractor.matchedResults
}
