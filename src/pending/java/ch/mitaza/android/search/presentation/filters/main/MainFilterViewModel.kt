/*
 * Turns the search interactor's available and applied filters into a list of filter categories for
 * a Compose screen, each with a label and a count of applied filters. getFilters rebuilds that
 * list into one shared mutable state and returns it. removeFilterCategory and removeAllFilters
 * clear filters through the interactor and then rebuild the same state, so a screen holding it
 * sees the new counts. A separate Rx observable reports whether a sort other than NONE is applied.
 * The category ids written while building must match the ids checked when removing, or removal
 * does nothing.
 */
package ch.mitaza.android.search.presentation.filters.main

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import ch.mitaza.android.R
import ch.mitaza.android.search.domain.Filter
import ch.mitaza.android.search.domain.SearchInteractor
import ch.mitaza.android.search.domain.Sort
import ch.mitaza.android.ui.UiText

import io.reactivex.Observable

class MainFilterViewModel(
    private val searchInteractor: SearchInteractor
) : ViewModel() {

    /**
     * Emits true for any applied sort except Sort.NONE; when and how often it emits follows the
     * interactor's observable.
     */
    val isSortSelected: Observable<Boolean> = searchInteractor
        .appliedSortObservable
        .map { sort -> sort != Sort.NONE }

    // For compose

    private val _filters = mutableStateOf(listOf<FilterCategory>())

    /**
     * Every call recomputes the categories but returns the same state object, so a caller keeping
     * it also sees the updates made later by the removal methods.
     */
    fun getFilters(): MutableState<List<FilterCategory>> {
        _filters.value = getUpdatedFilterCategories()
        return _filters
    }

    /**
     * Counts the products in the current search result, giving 0 when there is no result or its
     * product list is null.
     */
    fun getMatchedResults() = searchInteractor.getCurrentSearchResult()?.products?.size ?: 0

    /**
     * Unlike the filter removal methods, this does not rebuild the category list.
     */
    fun clearSortFiler() = searchInteractor.clearSortFilter()

    /**
     * Maps the category id to the filter types that category owns. "price" clears both price
     * filters and the only-discounts flag, matching how its count is built below. An unknown id
     * matches nothing, so nothing is cleared but the list is still rebuilt.
     */
    fun removeFilterCategory(filterCategory: FilterCategory) {
        searchInteractor.clearFilters { filter ->
            when (filterCategory.id) {
                "categories" -> filter is Filter.CategoryFilter
                "gender" -> filter is Filter.GenderFilter
                "sizes" -> filter is Filter.SizeFilter
                "colors" -> filter is Filter.ColorFilter
                "theme" -> filter is Filter.ThemeFilter
                "brand" -> filter is Filter.BrandFilter
                "price" -> filter is Filter.PriceFilter || filter is Filter.OnlyDiscounts
                "delivery" -> filter is Filter.DeliveryFilter
                "region" -> filter is Filter.RegionFilter
                else -> false
            }
        }

        // Rebuilding after the clear drops that category's count to 0 in the shared state.
        _filters.value = getUpdatedFilterCategories()
    }

    /**
     * Clears every applied filter through the interactor, then rebuilds so every count shown is 0.
     */
    fun removeAllFilters() {
        searchInteractor.clearFilters()
        _filters.value = getUpdatedFilterCategories()
    }

    /**
     * Builds the categories in a fixed order: categories, gender, sizes, colors, theme, brand,
     * price, delivery, region. A list-based category appears only when its available group has at
     * least one option. Its label comes from the group, or "N/A" when the label is null. Its count
     * is how many applied filters have that type, so two applied sizes give "sizes" a count of 2.
     */
    private fun getUpdatedFilterCategories(): List<FilterCategory> {
        val appliedFilters = searchInteractor.getFilters().appliedFilters
        val availableFilters = searchInteractor.getFilters().availableFilters
        val result = mutableListOf<FilterCategory>()

        val id = "categories"
        val categoryFilters = availableFilters.categoryFilters
        if (!categoryFilters?.filters.isNullOrEmpty()) {
            val list = UiText.DynamicString(searchInteractor.getFilters().availableFilters.categoryFilters?.label ?: "N/A")
            val count = appliedFilters.count { it is Filter.CategoryFilter }
            val filterCategory = FilterCategory(id, list, count)
            result.add(filterCategory)
        }

        val id2 = "gender"
        val genderFilters = availableFilters.genderFilters
        if (!genderFilters?.filters.isNullOrEmpty()) {
            val list = UiText.DynamicString(searchInteractor.getFilters().availableFilters.genderFilters?.label ?: "N/A")
            val count = appliedFilters.count { it is Filter.GenderFilter }
            val filterCategory = FilterCategory(id2, list, count)
            result.add(filterCategory)
        }

        val id3 = "sizes"
        val sizeFilters = availableFilters.sizeFilters
        if (!sizeFilters?.filters.isNullOrEmpty()) {
            val list = UiText.DynamicString(searchInteractor.getFilters().availableFilters.sizeFilters?.label ?: "N/A")
            val count = appliedFilters.count { it is Filter.SizeFilter }
            val filterCategory = FilterCategory(id3, list, count)
            result.add(filterCategory)
        }

        val id4 = "colors"
        val colorFilters = availableFilters.colorFilters
        if (!colorFilters?.filters.isNullOrEmpty()) {
            val list = UiText.DynamicString(searchInteractor.getFilters().availableFilters.colorFilters?.label ?: "N/A")
            val count = appliedFilters.count { it is Filter.ColorFilter }
            val filterCategory = FilterCategory(id4, list, count)
            result.add(filterCategory)
        }

        val id5 = "theme"
        val themeFilters = availableFilters.themeFilters
        if (!themeFilters?.filters.isNullOrEmpty()) {
            val list = UiText.DynamicString(searchInteractor.getFilters().availableFilters.themeFilters?.label ?: "N/A")
            val count = appliedFilters.count { it is Filter.ThemeFilter }
            val filterCategory = FilterCategory(id5, list, count)
            result.add(filterCategory)
        }

        val id6 = "brand"
        val brandFilters = availableFilters.brandFilters
        if (!brandFilters?.filters.isNullOrEmpty()) {
            val list = UiText.DynamicString(searchInteractor.getFilters().availableFilters.brandFilters?.label ?: "N/A")
            val count = appliedFilters.count { it is Filter.BrandFilter }
            val filterCategory = FilterCategory(id6, list, count)
            result.add(filterCategory)
        }

        val id7 = "price"
        val priceFilter = availableFilters.priceFilter
        val highlightingFilter = availableFilters.onlyDiscounts
        // Price appears only when both the price range and the only-discounts option are available
        // and min is below max. Equal min and max hides it.
        if (priceFilter != null && highlightingFilter != null && priceFilter.min < priceFilter.max) {
            val count1 = appliedFilters.filterIsInstance<Filter.PriceFilter>().firstOrNull()
            val count2 = appliedFilters.filterIsInstance<Filter.OnlyDiscounts>().firstOrNull()
            // The count ranges from 0 to 2, counting at most one for price filters and one for
            // only-discounts however many of each are applied. A price filter plus only-discounts
            // gives 2.
            val activeFilters = (if (count1 != null) 1 else 0) + (if (count2 != null) 1 else 0)
            // Unlike the other categories, the label is a fixed string resource rather than the
            // group's own label.
            val list = UiText.StringResource(R.string.app_bar_price_title)
            val filterCategory = FilterCategory(id7, list, activeFilters)
            result.add(filterCategory)
        }

        val id8 = "delivery"
        val deliveryFilters = availableFilters.deliveryFilters
        if (!deliveryFilters?.filters.isNullOrEmpty()) {
            val list = UiText.DynamicString(searchInteractor.getFilters().availableFilters.deliveryFilters?.label ?: "N/A")
            val count = appliedFilters.count { it is Filter.DeliveryFilter }
            val filterCategory = FilterCategory(id8, list, count)
            result.add(filterCategory)
        }

        val id9 = "region"
        val regionFilters = availableFilters.regionFilters
        if (!regionFilters?.filters.isNullOrEmpty()) {
            val list = UiText.DynamicString(searchInteractor.getFilters().availableFilters.regionFilters?.label ?: "N/A")
            val count = appliedFilters.count { it is Filter.RegionFilter }
            val filterCategory = FilterCategory(id9, list, count)
            result.add(filterCategory)
        }

        // Empty when no group offers any option and price is unavailable.
        return result
    }
}
