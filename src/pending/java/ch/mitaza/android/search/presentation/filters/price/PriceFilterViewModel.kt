/*
 * Drives a price-range and "only discounts" filter screen as Compose state backed by the search
 * interactor. The range limits come from the interactor's available filters, and the current
 * values come from its applied filters. onScreenOpened builds the discount toggle, or sets it to
 * null when no discount filter is offered, and then calls updateUi. updateUi recounts matching
 * results for a proposed range and toggle without applying anything. applyFilters writes the range
 * and toggle back to the interactor, and resetFilters clears both.
 */
package ch.mitaza.android.search.presentation.filters.price

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import ch.mitaza.android.search.domain.Filter
import ch.mitaza.android.search.domain.Filter.OnlyDiscounts
import ch.mitaza.android.search.domain.SearchInteractor
import ch.mitaza.android.search.presentation.filters.common.UIFilter

class PriceFilterViewModel(
    private val searchInteractor: SearchInteractor,
) : ViewModel() {
    /**
     * Stays null when no discount filter is available; updateUi keeps it null because its copy
     * steps only run on a non-null value.
     */
    val onlyDiscounts: MutableState<UIFilter?> = mutableStateOf(null)

    private val _matchedResults = mutableStateOf(0)
    val matchedResults: MutableState<Int> get() = _matchedResults

    val enabled = mutableStateOf(false)

    private val availableOnlyDiscountsFilter: OnlyDiscounts?
        get() = searchInteractor.filters.availableFilters.onlyDiscounts

    /**
     * Both limits fall back to 0 when the results offer no price range.
     */
    val minLimit get() = searchInteractor.filters.availableFilters.priceFilter?.min ?: 0
    val maxLimit get() = searchInteractor.filters.availableFilters.priceFilter?.max ?: 0

    /**
     * Null when no price filter is applied, in which case onScreenOpened uses the limits instead.
     */
    val currentMin get() = searchInteractor.filters.appliedFilters.firstOrNull { it is Filter.PriceFilter }?.let { it as Filter.PriceFilter }?.min
    val currentMax get() = searchInteractor.filters.appliedFilters.firstOrNull { it is Filter.PriceFilter }?.let { it as Filter.PriceFilter }?.max

    fun onScreenOpened(onlyDiscountedFilterName: String) {
        availableOnlyDiscountsFilter?.let { availableFilter ->
            onlyDiscounts.value = UIFilter(
                id = "onlydiscounts",
                name = onlyDiscountedFilterName,
                null,
                totalNum = searchInteractor.countSearchResultsMatching(OnlyDiscounts).toString(),
                isSelected = searchInteractor.filters.appliedFilters.filterIsInstance<OnlyDiscounts>().firstOrNull() != null,
            )
        } ?: run {
            onlyDiscounts.value = null
        }

        // Example: with limits 0..500 and no applied range, the UI is primed with 0 and 500 plus
        // the toggle's current selection.
        updateUi(currentMin ?: minLimit, currentMax ?: maxLimit, onlyDiscounts.value?.isSelected ?: false)
    }

    fun resetFilters() {
        searchInteractor.clearFilters { filter -> filter is Filter.PriceFilter }
        searchInteractor.clearFilters { filter -> filter is OnlyDiscounts }
        updateUi(minLimit, maxLimit, false)
        enabled.value = false
    }

    fun updateUi(min: Int, max: Int, onlyDiscounted: Boolean) {
        // Mirrors the proposed toggle state before counting; nothing reaches the interactor here.
        onlyDiscounts.value = onlyDiscounts.value?.run { copy(isSelected = onlyDiscounted) }

        val filters = ArrayList<Filter>(2).apply {
            add(Filter.PriceFilter(min = min, max = max))
            if (onlyDiscounted) {
                add(OnlyDiscounts)
            }
        }
        // The count covers the proposed range, and discounted items only when the toggle is on.
        _matchedResults.value = searchInteractor.countSearchResultsMatching(filters, onlyDiscounted)

        val filtersIgnoreDiscount = listOf(
            Filter.PriceFilter(min = min, max = max),
            OnlyDiscounts,
        )
        val matchesWithoutDiscount = searchInteractor.countSearchResultsMatching(filtersIgnoreDiscount, false)
        onlyDiscounts.value = onlyDiscounts.value?.run { copy(count = matchesWithoutDiscount.toString()) }

        // A range equal to the full limits means no price constraint, so the flag is switched off.
        if (min == minLimit && max == maxLimit) {
            enabled.value = false
        }
    }

    fun applyFilters(min: Int, max: Int) {
        // Example with limits 0..500: (0, 500) removes the price filter, while (100, 500) replaces
        // any existing one with 100..500.
        if (min == minLimit && max == maxLimit) {
            searchInteractor.clearFilters { filter -> filter is Filter.PriceFilter }
        } else if (min > minLimit || max < maxLimit) {
            searchInteractor.clearFilters { filter -> filter is Filter.PriceFilter }
            searchInteractor.applyFilter(Filter.PriceFilter(min = min, max = max))
        }

        val availableDiscountOnly = availableOnlyDiscountsFilter

        // The discount filter is applied only while it is both toggled on and still offered by the
        // results; otherwise it is removed.
        if (onlyDiscounts.value?.isSelected == true && availableDiscountOnly != null) {
            searchInteractor.applyFilter(availableDiscountOnly)
        } else {
            searchInteractor.clearFilters { filter -> filter is OnlyDiscounts}
        }
    }
}
