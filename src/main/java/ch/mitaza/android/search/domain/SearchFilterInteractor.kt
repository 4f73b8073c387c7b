/*
 * Holds the last loaded search result plus a list of applied filters and a sort, and derives
 * filtered and sorted views, counts and the filter options to offer from them. getSearchResults
 * stores each loaded result and emits it already filtered. currentSearchResult and
 * getMatchedResults recompute from the stored result on every read, so changing filters needs no
 * reload. Sort changes reach observers through a BehaviorSubject, which replays the latest sort to
 * new subscribers. The counting methods leave out applied filters of the type being counted, so
 * each option shows how many products it would yield together with the other applied filters.
 */
package ch.mitaza.android.search.domain

import ch.mitaza.android.ui.filters.AvailableFilters
import ch.mitaza.android.ui.filters.Filter
import ch.mitaza.android.ui.filters.FilterInteractor
import ch.mitaza.android.ui.filters.Filters
import ch.mitaza.android.ui.filters.Sort

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

import kotlin.math.ceil
import kotlin.math.floor

class SearchFilterInteractor : FilterInteractor {

    /**
     * applyFilter keeps this list free of duplicates. Its order does not affect matching, because
     * filters are grouped by class.
     */
    private val appliedFilters = mutableListOf<Filter>()

    /**
     * Each assignment, including a reset to NONE or an unchanged value, is emitted on sortSubject.
     * The initializer does not run the setter, so sortSubject emits nothing until the first
     * assignment.
     */
    private var _appliedSort: Sort = Sort.NONE
        set(value) {
            field = value
            sortSubject.onNext(value)
        }

    override fun getAppliedSort(): Sort = _appliedSort

    private val sortSubject = BehaviorSubject.create<Sort>()
    override fun getAppliedSortObservable(): Observable<Sort> = sortSubject

    /**
     * This is null until getSearchResults succeeds, and again after clearCurrentResults. Every
     * derived view and count reads from it.
     */
    private var searchResult: SearchResult? = null

    override fun isDataLoaded(): Boolean = searchResult != null

    override fun getFilters() = Filters(
            appliedFilters = appliedFilters,
            availableFilters = extractAvailableFilters(searchResult)
        )

    override fun getMatchedResults(): Int = currentSearchResult?.products?.size ?: 0

    /**
     * This is recomputed on each access and builds a new product list each time. It is null when
     * no result is loaded.
     */
    val currentSearchResult: SearchResult? get() = searchResult?.sortedAndFilteredWith(appliedFilters)

    private fun SearchResult.sortedAndFilteredWith(filters: List<Filter>): SearchResult {
        // With no filters and no sort, the stored instance itself is returned instead of a copy.
        if (filters.isEmpty() && appliedSort == Sort.NONE) {
            return this
        }

        val sortedAndFilteredProducts = products
            .filter { it.matches(filters) }
            .let {
                when (appliedSort) {
                    Sort.PRICE_ASC -> it.sortedBy { product -> product.price }
                    Sort.PRICE_DESC -> it.sortedByDescending { product -> product.price }
                    else -> it
                }
            }

        // Only the product list is narrowed here; apiFilters and sales are passed on unchanged.
        return SearchResult(sortedAndFilteredProducts, apiFilters, sales)
    }

    // Filters of the same type match if any of them matches; every type present has to match.
    private fun SearchResultProduct.matches(filters: List<Filter>): Boolean {
        // With an empty filter list there are no groups, so all() returns true and every product
        // matches.
        val groups = filters.groupBy { it::class.java }
        return groups.all { group -> group.value.any { matches(it) } }
    }

    override fun clearFilters() {
        appliedFilters.clear()
        _appliedSort = Sort.NONE
    }

    override fun clearFilters(condition: (Filter) -> Boolean) {
        // The applied sort is left as it is; only clearFilters() without a condition also resets
        // it.
        appliedFilters.removeAll { condition(it) }
    }

    override fun clearSortFilter() {
        _appliedSort = Sort.NONE
    }

    override fun applyFilters(filters: List<out Filter>) {
        filters.forEach { applyFilter(it) }
    }

    override fun applyFilter(filter: Filter) {
        // Duplicate detection relies on Filter equality, so an equal filter applied twice is
        // stored once.
        if (!appliedFilters.contains(filter)) {
            this.appliedFilters.add(filter)
        }
    }

    override fun applySort(sort: Sort) {
        _appliedSort = sort
    }

    override fun countSearchResultsMatching(filter: Filter): Int =
        countSearchResultsMatching(listOf(filter), withDiscounts = false)

    override fun countSearchResultsMatching(filters: List<out Filter>, withDiscounts: Boolean): Int {
        // The single-filter overload passes false, so an applied OnlyDiscounts filter is ignored
        // when counting single options.
        val excluded = if (withDiscounts) emptySet() else setOf(Filter.OnlyDiscounts)
        val searchResult = searchResult ?: return 0
        // For example, counting a SizeFilter while a size and a color are applied drops the
        // applied size, keeps the color, and then counts the products matching the given filters.
        val currentFilters = filters.map { it::class }
        // Applied filters of the counted types (and the excluded ones) are left out before counting.
        return searchResult
            .sortedAndFilteredWith(
                appliedFilters.filter { it::class !in currentFilters && it !in excluded }
            )
            .products
            ?.count { it.matches(filters) } ?: 0
    }


    override fun <T: Filter> countSearchResultsMatchingFilters(filters: List<out T>): Map<T, Int> {
        // Only the first filter's class is left out of the applied filters. An empty list keeps
        // all applied filters and returns an empty map.
        val currentFilterType = filters.firstOrNull()?.let { filter -> filter::class.java }
        val matchedResult = searchResult?.sortedAndFilteredWith(appliedFilters.filter { appliedFilter ->
            appliedFilter::class.java != currentFilterType
        })

        // Each filter is counted on its own rather than combined with the others. Equal filters in
        // the input collapse into one map key.
        return filters.map { filter ->
            filter to (matchedResult?.products?.count { product ->
                product.matches(filter)
            } ?: 0)
        }.toMap()
    }

    private fun extractAvailableFilters(result: SearchResult?) = AvailableFilters(
        categoryFilters = result?.apiFilters?.categoryFilters,
        genderFilters = result?.apiFilters?.genderFilters,
        sizeFilters = result?.apiFilters?.sizeFilters,
        colorFilters = result?.apiFilters?.colorFilters,
        themeFilters = result?.apiFilters?.themeFilters,
        brandFilters = result?.apiFilters?.brandFilters,
        deliveryFilters = result?.apiFilters?.deliveryFilters,
        regionFilters = result?.apiFilters?.regionFilters,
        priceFilter = result?.extractPriceFilter(),
        onlyDiscounts = result?.extractOnlyDiscountsFilter()
    )

    /**
     * For example, prices 9.5 and 20.2 give min 9 and max 21. With no products, both bounds are 0.
     */
    private fun SearchResult.extractPriceFilter() = products
        .map { it.price }
        .let { prices ->
            val min = prices.minOrNull() ?: 0.0
            val max = prices.maxOrNull() ?: 0.0
            Filter.PriceFilter(
                min = floor(min).toInt(),
                max = ceil(max).toInt()
            )
        }

    /**
     * Applied filters and the sort survive this call; isDataLoaded becomes false.
     */
    fun clearCurrentResults() {
        searchResult = null
    }

    fun getSearchResults(
        searchSource: Single<SearchResult>
    ): Single<SearchResult> = searchSource
        .doOnSuccess { searchResult = it }
        .map { it.sortedAndFilteredWith(appliedFilters) }

    private fun SearchResult.extractOnlyDiscountsFilter() =
        if (products.count { it.discount > 0 } > 0) Filter.OnlyDiscounts else null

    /**
     * Every case except price and discount also requires the product's business unit to be in the
     * filter's list. A size must both pass isSizeAvailable and appear in the size values. Price
     * bounds are inclusive.
     */
    private fun SearchResultProduct.matches(filter: Filter) = when (filter) {
        is Filter.CategoryFilter -> associatedCategoryIds.contains(filter.id)
                && filter.businessUnits.contains(this.businessUnit)
        is Filter.GenderFilter -> gender == filter.id
                && filter.businessUnits.contains(this.businessUnit)
        is Filter.SizeFilter -> isSizeAvailable(filter.id)
                && size?.values?.contains(filter.id) == true
                && filter.businessUnits.contains(this.businessUnit)
        is Filter.ColorFilter -> colors?.contains(filter.id) == true
                && filter.businessUnits.contains(this.businessUnit)
        is Filter.ThemeFilter -> themes?.any { it.id == filter.id } == true
                && filter.businessUnits.contains(this.businessUnit)
        is Filter.BrandFilter -> brand == filter.id
                && filter.businessUnits.contains(this.businessUnit)
        is Filter.DeliveryFilter -> searchNetworkModel?.deliveryInformation?.deliveryRange == filter.id
                && filter.businessUnits.contains(this.businessUnit)
        is Filter.RegionFilter -> regions?.any { it.id == filter.id } == true
                && filter.businessUnits.contains(this.businessUnit)
        is Filter.PriceFilter -> filter.min <= price && price <= filter.max
        is Filter.OnlyDiscounts -> discount > 0
    }
}
