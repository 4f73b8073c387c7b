/*
 * Holds the state of a price-range and only-discounts filter screen in Compose states, reading and
 * writing filters through FilterInteractor. onScreenOpened builds the discount option from the
 * available and applied filters, then calls updateUi to recount matches for the chosen range.
 * applyFilters commits the range and discount choice, and resetFilters clears both and recounts.
 * Limits and current values are read fresh from the interactor on each access, so they follow its
 * state.
 */
package ch.mitaza.android.ui.filters.price

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import ch.mitaza.android.ui.filters.Filter
import ch.mitaza.android.ui.filters.FilterInteractor
import ch.mitaza.android.ui.filters.common.UIFilter

class PriceFilterViewModel(
    private val filterInteractor: FilterInteractor
) : ViewModel() {

    /**
     * Null means no only-discounts filter is available, so updateUi's copies leave it null.
     */
    val onlyDiscounts = mutableStateOf<UIFilter?>(null)
    private val _matchedResults = mutableStateOf(0)
    val matchedResults: MutableState<Int>
        get() = _matchedResults
    /**
     * In the shown code this is only ever set to false, by resetFilters and by updateUi for the
     * full range.
     */
    val enabled = mutableStateOf(false)

    private fun getAvailableOnlyDiscountsFilter(): Filter.OnlyDiscounts? = filterInteractor.filters.availableFilters.onlyDiscounts

    fun onScreenOpened(onlyDiscountedFilterName: String) {
        getAvailableOnlyDiscountsFilter()?.let { onlyDiscountsFilter ->
            val applied = filterInteractor.filters
                .appliedFilters
                .filterIsInstance<Filter.OnlyDiscounts>()
                .firstOrNull()

            onlyDiscounts.value = UIFilter(
                id = "onlydiscounts",
                name = onlyDiscountedFilterName,
                totalNum = filterInteractor.countSearchResultsMatching(Filter.OnlyDiscounts).toString(),
                isSelected = applied != null
            )
        } ?: run {
            onlyDiscounts.value = null
        }

        // With no applied price filter the full available range is used, so the first count covers
        // every price.
        val minSelected = currentMin ?: minLimit
        val maxSelected = currentMax ?: maxLimit
        updateUi(
            min = minSelected,
            max = maxSelected,
            onlyDiscountedSelected = onlyDiscounts.value?.isSelected ?: false
        )
    }

    fun applyFilters(min: Int, max: Int) {
        when {
            // A range equal to the limits drops the price filter; a range narrowed on either side
            // replaces it, e.g. limits 0..100 and apply(20, 100) stores PriceFilter(20, 100).
            min == minLimit && max == maxLimit -> filterInteractor.clearFilters { it is Filter.PriceFilter }
            min > minLimit || max < maxLimit -> {
                filterInteractor.clearFilters { it is Filter.PriceFilter }
                filterInteractor.applyFilter(Filter.PriceFilter(min, max))
            }
        }
        val onlyDiscountsFilter = getAvailableOnlyDiscountsFilter()
        // The discount filter is applied only when toggled on and still available; otherwise any
        // applied one is removed.
        if (true == onlyDiscounts.value?.isSelected && onlyDiscountsFilter != null) {
            filterInteractor.applyFilter(onlyDiscountsFilter)
        }
        else {
            filterInteractor.clearFilters { it is Filter.OnlyDiscounts }
        }
    }

    fun resetFilters() {
        filterInteractor.clearFilters { it is Filter.PriceFilter }
        filterInteractor.clearFilters { it is Filter.OnlyDiscounts }
        updateUi(
            min = minLimit,
            max = maxLimit,
            onlyDiscountedSelected = false
        )
        enabled.value = false
    }

    fun updateUi(min: Int, max: Int, onlyDiscountedSelected: Boolean) {

        onlyDiscounts.value = onlyDiscounts.value?.copy(
            isSelected = onlyDiscountedSelected
        )

        // OnlyDiscounts joins the list only when selected, and the same flag is passed as the
        // second argument.
        _matchedResults.value = filterInteractor.countSearchResultsMatching(buildList {
            add(Filter.PriceFilter(min, max))
            if (onlyDiscountedSelected) add(Filter.OnlyDiscounts)
        }, onlyDiscountedSelected)

        // Calculate all count for OnlyDiscounts option
        val allGroupedCount =
            filterInteractor.countSearchResultsMatching(listOf(
                Filter.PriceFilter(min, max),
                Filter.OnlyDiscounts
            ), false)
        // Unlike matchedResults, this always counts the range plus OnlyDiscounts with
        // withDiscounts false, so the option shows its total whether or not it is toggled.
        onlyDiscounts.value = onlyDiscounts.value?.copy(totalNum = allGroupedCount.toString())

        // Other ranges leave enabled as it was.
        if (min == minLimit && max == maxLimit) {
            enabled.value = false
        }
    }

    /**
     * The first applied PriceFilter is used; null when none is applied.
     */
    val currentMin: Int?
        get() = filterInteractor.filters.appliedFilters.filterIsInstance<Filter.PriceFilter>().firstOrNull()?.min

    val currentMax: Int?
        get() = filterInteractor.filters.appliedFilters.filterIsInstance<Filter.PriceFilter>().firstOrNull()?.max

    /**
     * Falls back to 0 when no price filter is available, and maxLimit does the same.
     */
    val minLimit: Int
        get() = filterInteractor.filters.availableFilters.priceFilter?.min ?: 0

    val maxLimit: Int
        get() = filterInteractor.filters.availableFilters.priceFilter?.max ?: 0

}
