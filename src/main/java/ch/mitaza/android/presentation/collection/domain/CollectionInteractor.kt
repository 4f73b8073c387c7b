/*
 * Loads one category's products from the data API, keeps them as the current collection, and turns
 * them into display rows after applying the user's filters and sort. setCategoryId must run before
 * fetchProducts. fetchProducts stores the collection, applies any filters and sort carried by a
 * pending deep link, and publishes the collection through collectionSubject. It then combines the
 * collection with reference data to build ProductData rows. All filter methods change one shared
 * mutable list of applied filters and one current sort, and every count, refresh and display pass
 * reads them back through sortedAndFilteredWith. refreshProductsWithAppliedFilters rebuilds the
 * rows from the stored collection without another network call, so it needs an earlier successful
 * fetch.
 */
package ch.mitaza.android.presentation.collection.domain

import android.net.Uri

import ch.mitaza.android.R
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor
import ch.mitaza.android.domain.user.UserInteractor
import ch.mitaza.android.networking.api.DataApi
import ch.mitaza.android.networking.models.ReferenceDataNM
import ch.mitaza.android.networking.models.data.CategoryFullNM
import ch.mitaza.android.networking.models.filtersort.FacetNM
import ch.mitaza.android.presentation.collection.presentation.data.ProductData
import ch.mitaza.android.ui.UiText
import ch.mitaza.android.ui.filters.AvailableFilterGroup
import ch.mitaza.android.ui.filters.AvailableFilters
import ch.mitaza.android.ui.filters.Filter
import ch.mitaza.android.ui.filters.Filter.BrandFilter
import ch.mitaza.android.ui.filters.Filter.CategoryFilter
import ch.mitaza.android.ui.filters.Filter.PriceFilter
import ch.mitaza.android.ui.filters.Filter.SizeFilter
import ch.mitaza.android.ui.filters.FilterInteractor
import ch.mitaza.android.ui.filters.Filters
import ch.mitaza.android.ui.filters.SaleType
import ch.mitaza.android.ui.filters.Sort
import ch.mitaza.android.util.StringUtils

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import kotlin.math.ceil
import kotlin.math.floor

/**
 * Serves one category at a time: setCategoryId resets its state for the next category, so the same
 * instance can be reused.
 */
class CollectionInteractor(
        private val dataApi: DataApi,
        private val userInteractor: UserInteractor,
        private val referenceDataInteractor: ReferenceDataInteractor
) : FilterInteractor {

    /**
     * Stays null until setCategoryId runs; fetchProducts force-unwraps it, so fetching before that
     * throws.
     */
    private var categoryId: Long? = null
    /**
     * Consumed once when the collection arrives and then set back to null, so a later fetch does
     * not apply the deep-link category again.
     */
    private var deepLinkCategoryFilter: Long? = null
    /**
     * Assigned only in fetchProducts' success path. getFilters, the count methods and the refresh
     * read it directly and throw if called earlier; isDataLoaded reports whether it is set.
     */
    lateinit var collection: Collection
    lateinit var referenceData: ReferenceDataNM

    /**
     * Filters of the same class are combined with OR and different classes with AND (see matches);
     * applyFilter keeps at most one CategoryFilter here.
     */
    private val appliedFilters: MutableList<Filter> = arrayListOf()
    private var currentSort: Sort = Sort.NONE
    /**
     * Replays the latest sort to new subscribers, while currentSort serves synchronous reads;
     * updateAppliedSort changes both together so they stay equal.
     */
    private val sortSubject = BehaviorSubject.create<Sort>()
    /**
     * Has no replay, so errors emitted before anyone subscribes are lost.
     */
    private val errorSubject: Subject<Throwable> = PublishSubject.create()

    /**
     * Recomputed on every access, so getMatchedResults always reflects the current filters and
     * sort.
     */
    private val filteredProducts: List<Product>
        get() = sortedAndFilteredWith(collection.products, appliedFilters)

    override fun getMatchedResults(): Int =
        filteredProducts.size

    override fun isDataLoaded(): Boolean =
        ::collection.isInitialized

    override fun getFilters(): Filters =
        Filters(appliedFilters, extractAvailableFilters(collection))

    override fun getAppliedSort() =
        currentSort

    override fun getAppliedSortObservable(): Observable<Sort> = sortSubject

    val categoryFilter: CategoryFilter?
        get() = appliedFilters.filterIsInstance<CategoryFilter>().firstOrNull()

    /**
     * Example: an applied category filter with id "12" gives 12; without one, the category set by
     * setCategoryId is used, else 0.
     */
    val shareCategoryId: Long
        get() = categoryFilter?.id?.toLong() ?: categoryId ?: 0

    val shareFilters: List<Filter>
        get() = appliedFilters.filter { it !is CategoryFilter }

    val errorObservable: Observable<Throwable>
        get() = errorSubject

    /**
     * A new subject is created on each setCategoryId, so subscribers of the previous subject do
     * not receive the next category; callers must read the property again after switching.
     */
    var collectionSubject: BehaviorSubject<Collection> = BehaviorSubject.create()
        private set

    /**
     * Read by the next fetchProducts; its sortBy, size, brand, priceRange and onlyDiscount query
     * parameters become the applied sort and filters, and then it is cleared.
     */
    var deepLinkUri: Uri? = null

    /**
     * Runs the request on the IO scheduler and copies the category name into its products before
     * it is mapped to a collection.
     */
    private fun getCategories(categoryId: Long): Single<CategoryFullNM> =
            dataApi.getCategory(categoryId)
                    .map { it.copyWithCategoryNameInProducts() }
                    .subscribeOn(Schedulers.io())

    /**
     * Clears filters and sort as well, so nothing from the previous category carries over into the
     * next fetch.
     */
    fun setCategoryId(categoryId: Long, deepLinkCategoryFilter: Long?) {
        this.collectionSubject = BehaviorSubject.create()
        this.categoryId = categoryId
        this.deepLinkCategoryFilter = deepLinkCategoryFilter
        appliedFilters.clear()
        updateAppliedSort(Sort.NONE)
    }

    /**
     * Duplicates are ignored by equality. A CategoryFilter first removes every applied filter,
     * including another category, so choosing a category starts from a clean set.
     */
    override fun applyFilter(filter: Filter) {
        if (!appliedFilters.contains(filter)) {
            if (filter is CategoryFilter) {
                appliedFilters.clear()
            }
            appliedFilters.add(filter)
        }
    }

    /**
     * Removes only the filters the condition accepts and leaves the sort untouched, unlike the
     * parameterless overload.
     */
    override fun clearFilters(condition: (Filter) -> Boolean) {
        appliedFilters.removeAll { condition(it) }
    }

    /**
     * Clears all the applied filters
     */
    override fun clearFilters() {
        appliedFilters.clear()
        updateAppliedSort(Sort.NONE)
    }

    override fun applyFilters(filters: List<Filter>) {
        for (filter in filters) {
            applyFilter(filter)
        }
    }

    override fun applySort(sort: Sort) {
        updateAppliedSort(sort)
    }

    override fun clearSortFilter() {
            updateAppliedSort(Sort.NONE)
    }

    override fun countSearchResultsMatching(filter: Filter): Int =
            countSearchResultsMatching(listOf(filter), false)

    /**
     * The class of the first filter stands for the whole list. Example: with brand A and size M
     * applied, counting brands A and B filters only by size M, so each count shows the result of
     * choosing that brand alongside M. An empty list gives an empty map.
     */
    override fun <T : Filter> countSearchResultsMatchingFilters(filters: List<T>): Map<T, Int> {
        val filterClass = filters.firstOrNull()?.javaClass
        // Category counts are taken over all products, other groups ignore the applied filters of their own kind
        val products = if (filterClass == CategoryFilter::class.java) {
            collection.products
        } else {
            sortedAndFilteredWith(collection.products, appliedFilters.filter { it.javaClass != filterClass })
        }
        return filters.associateWith { filter -> products.count { matches(it, filter) } }
    }

    /**
     * Applied filters of the same classes as the given ones are replaced by them. Example: with
     * size M and only-discounts applied, counting [size L] without discounts filters by nothing
     * else and counts products in size L.
     */
    override fun countSearchResultsMatching(filters: List<Filter>, shouldIncludeOnlyDiscountedProducts: Boolean): Int {
        // Unless requested, an applied only-discounts filter is left out of the count
        val filtersToIgnore = if (shouldIncludeOnlyDiscountedProducts) {
            emptySet<Filter>()
        } else {
            setOf(Filter.OnlyDiscounts)
        }
        val products = collection.products
        val filterClasses = filters.map { it::class }
        val remainingFilters = appliedFilters.filter { appliedFilter ->
            !filterClasses.contains(appliedFilter::class) && !filtersToIgnore.contains(appliedFilter)
        }
        return sortedAndFilteredWith(products, remainingFilters).count { matches(it, filters) }
    }

    /**
     * Groups by Kotlin class; a product must match at least one filter in every group. An empty
     * list matches every product.
     */
    private fun matches(product: Product, list: List<Filter>): Boolean {
        return list
            .groupBy { it::class }
            .values.all { filters ->
                filters.any { filter -> matches(product, filter) }
            }
    }

    private fun updateAppliedSort(sort: Sort) {
        this.currentSort = sort
        this.sortSubject.onNext(sort)
    }

    /**
     * Price bounds are inclusive, brands compare case-insensitively and a product without a brand
     * never matches. Filter kinds without a rule here match every product.
     */
    private fun matches(product: Product, filter: Filter): Boolean {
        return when (filter) {
            is CategoryFilter -> product.associatedCategoryIds.contains(filter.id)
            is SizeFilter -> product.sizeFilterIds.contains(filter.id)
            is BrandFilter -> product.brand?.equals(filter.id, ignoreCase = true) == true
            is PriceFilter -> product.price >= filter.min && product.price <= filter.max
            is Filter.OnlyDiscounts -> product.discount > 0
            else -> true
        }
    }

    /**
     * Only category, size, brand, price and discount groups are offered for this collection; the
     * other groups are always null.
     */
    private fun extractAvailableFilters(collection: Collection): AvailableFilters =
            AvailableFilters(
                    categoryFilters = extractCategoryFilter(collection),
                    sizeFilters = extractSizeFilter(collection),
                    brandFilters = extractBrandFilter(collection),
                    priceFilter = extractPriceFilter(collection),
                    genderFilters = null, colorFilters = null, themeFilters = null, deliveryFilters = null, regionFilters = null,
                    onlyDiscounts = extractOnlyDiscountsFilter(collection)
            )

    private fun extractCategoryFilter(collection: Collection): AvailableFilterGroup<CategoryFilter>? =
            collection.facetCategories?.map { facetToCategoryFilters(it, null) }
                    ?.let { AvailableFilterGroup("categories", UiText.StringResource(R.string.categories), it) }

    /**
     * Each size value is paired with its group's label. Missing groups, values, ids or labels
     * throw through the !! operators, and values failing isValidFilter are dropped.
     */
    private fun extractSizeFilter(collection: Collection): AvailableFilterGroup<SizeFilter>? =
            collection.sizeFilters?.let { sizeFilters ->
                sizeFilters.groups!!.flatMap { sizeNM ->
                    sizeNM.values!!.map { sizeNM.label to it }
                }
                        .filter { it.second.isValidFilter() }
                        .map { (sizeGroupName, sizeFacetNM) ->
                            SizeFilter(
                                    id = sizeFacetNM.id!!,
                                    legacyIds = sizeFacetNM.legacyId ?: emptyList(),
                                    name = sizeFacetNM.label!!,
                                    group = sizeGroupName,
                                    businessUnits = listOf(SaleType.PRODUCT)
                            )
                        }
                        .let { AvailableFilterGroup(sizeFilters.id!!, UiText.DynamicString(sizeFilters.label!!), it) }
            }

    /**
     * Values of all brand groups are flattened into one list under the brand group's own id and
     * label.
     */
    private fun extractBrandFilter(collection: Collection): AvailableFilterGroup<BrandFilter>? =
            collection.brandFilters?.let {
                it.groups!!
                        .flatMap { x -> x.values!! }
                        .filter { brandFacetNM -> brandFacetNM.isValidFilter() }
                        .map { brandFacetNM ->
                            BrandFilter(
                                    id = brandFacetNM.id!!,
                                    name = brandFacetNM.label!!,
                                    businessUnits = listOf(SaleType.PRODUCT)
                            )
                        }
                        .let { brands ->
                            AvailableFilterGroup(it.id!!, UiText.DynamicString(it.label!!), brands)
                        }
            }

    /**
     * Bounds come from all products, not the filtered ones. Prices 12.5 and 99.9 give 12 to 100,
     * so rounding never excludes a product; an empty collection gives 0 to 0.
     */
    private fun extractPriceFilter(collection: Collection): PriceFilter =
            collection.products
                    .map { it.price.toDouble() }
                    .let { PriceFilter(floor(it.minOrNull() ?: 0.0).toInt(), ceil(it.maxOrNull() ?: 0.0).toInt()) }

    /**
     * Offered only when at least one product has a positive discount.
     */
    private fun extractOnlyDiscountsFilter(collection: Collection): Filter.OnlyDiscounts? =
            if (collection.products.any { it.discount > 0 }) Filter.OnlyDiscounts
            else null

    /**
     * The share path joins only the immediate parent's slug: a child "boots" of "shoes" gets
     * "shoes/boots", and a grandchild "ankle" gets "boots/ankle".
     */
    private fun facetToCategoryFilters(facetNM: FacetNM, parentSlug: String?): CategoryFilter =
            CategoryFilter(
                    id = facetNM.id,
                    name = facetNM.label,
                    businessUnits = listOf(SaleType.PRODUCT),
                    subCategories = facetNM.children?.map { facetToCategoryFilters(it, facetNM.slug) },
                    share = if (parentSlug != null) "$parentSlug/${facetNM.slug}" else facetNM.slug
            )

    /**
     * Deep-link filters are applied before the rows are built, so the first rows already reflect
     * them. firstOrError fails the chain if the reference data stream completes without a value.
     */
    fun fetchProducts(): Single<List<ProductData>> {
        return getCategories(categoryId!!)
                .map { cat -> cat.toCollection() }
                .doOnSuccess {
                    this.collection = it
                    // Runs before collectionSubject emits, so observers read the deep-link filters
                    // as already applied.
                    updateAppliedFiltersWithDeepLinkInfo(collection)
                    collectionSubject.onNext(collection)
                }
                .flatMap { collection ->
                    referenceDataInteractor.referenceData.firstOrError()
                            .doOnSuccess { referenceDataNM -> referenceData = referenceDataNM }
                            .map {
                                toDisplayData(collection, it)
                            }
                }
                .doOnError { errorSubject.onNext(it) }
    }

    /**
     * Uses the collection and reference data kept by the last fetch, picking up any filter or sort
     * changed since then.
     */
    fun refreshProductsWithAppliedFilters(): Single<List<ProductData>> {
        return Single.just(collection)
                .map { toDisplayData(it, referenceData) }
                .doOnError { errorSubject.onNext(it) }
    }

    /**
     * Emits a header row first, then one row per product that passes the applied filters, in sort
     * order.
     */
    fun toDisplayData(collection: Collection, referenceData: ReferenceDataNM): List<ProductData> {
        val products = collection.products

        return ArrayList<ProductData?>(products.size).apply {
            // Free-shipping texts appear only when the user is logged in and a message is present.
            val syncedWithUser = userInteractor.isLoggedIn && userInteractor.freeShippingMessage != null
            val hasCollectionMinimumBasketAmount = collection.minimumBasketAmount > 0
            add(ProductData.createHeader(
                    collection.id,
                    freeShippingMessage = if (syncedWithUser) userInteractor.freeShippingMessage else null,
                    freeShippingDisclaimer = if (syncedWithUser) userInteractor.freeShippingDisclaimer else null,
                    minOrder = if (hasCollectionMinimumBasketAmount) collection.minimumBasketAmount else 0.0,
                    isSaleClosed = collection.isSaleClosed
            ))

            // Counts only product rows, so the first product gets index 0 even though the header
            // precedes it.
            var productsVisible = 0

            sortedAndFilteredWith(products, appliedFilters).forEach { product ->
                val availability = product.availability

                // Any type other than "available" shows its label; a missing availability shows
                // none.
                val availabilityLabel =
                        if (availability?.type != "available") availability?.label
                        else null

                val currentPrice = StringUtils.formatPrice(product.price)
                // The anchor price is shown as the full price only when it is positive and differs
                // from the current price, for example 100 beside 80.
                val initialPrice =
                        if (product.price != product.anchorPrice && product.anchorPrice > 0) StringUtils.formatPrice(product.anchorPrice)
                        else null

                // A product counts as available unless it is sold out or its sale is closed.
                add(ProductData.create(
                        id = product.id,
                        brand = product.brand,
                        title = product.title,
                        fullPrice = initialPrice,
                        discountedPrice = currentPrice,
                        imageUrls = product.images,
                        availabilityLabel = availabilityLabel,
                        isAvailable = availability?.type != "sold_out" && !product.isSaleClosed,
                        isUniqueSize = product.isUniqueSize,
                        isOutlet = false,
                        isOpensSoon = product.isOpensSoon,
                        isSaleClosed = product.isSaleClosed,
                        amountLeft = -1,
                        index = productsVisible++,
                        addToCartMaxQuantity = referenceData.maxAddToCartQuantity,
                        productNM = product.networkModel
                ))
            }
        }.filterNotNull()
    }

    /**
     * With no filters and no sort, the input list itself is returned unchanged.
     */
    private fun sortedAndFilteredWith(products: List<Product>, filters: List<Filter>): List<Product> {
        if (filters.isEmpty() && appliedSort == Sort.NONE) {
            return products
        }

        // Filter products by criteria
        val filtered = products.filter { product -> matches(product, filters) }

        // Sort them
        val sorted = when (appliedSort) {
            Sort.PRICE_ASC -> filtered.sortedBy { it.price }
            Sort.PRICE_DESC -> filtered.sortedByDescending { it.price }
            else -> filtered
        }

        return sorted
    }

    /**
     * Builds the available filters first, because deep-link values count only when they match
     * filters this collection offers.
     */
    private fun updateAppliedFiltersWithDeepLinkInfo(collection: Collection): Filters {
        val filters = extractAvailableFilters(collection)
        deepLinkCategoryFilter?.let {
            // The whole category tree is searched. The match is added straight to the list, so
            // applyFilter's duplicate and clearing rules do not apply here.
            filters.categoryFilters?.filters.findFilterById(it.toString())?.let { appliedFilters.add(it) }
            deepLinkCategoryFilter = null
        }
        deepLinkUri?.let {
            // Only the first sortBy value counts, and an unrecognised value resets the sort to
            // NONE.
            it.getQueryParameters("sortBy").takeIf { it.isNotEmpty() }?.get(0)?.let {
                when (it) {
                    "special_price_asc" -> Sort.PRICE_ASC
                    "special_price_desc" -> Sort.PRICE_DESC
                    else -> Sort.NONE
                }
            }?.let {
                applySort(it)
            }
        }
        deepLinkUri?.let {
            // A size value matches a filter's current id or any of its legacy ids.
            it.getQueryParameters("size")?.let { querySizeFilters ->
                    val filtersToApply = filters.sizeFilters?.filters?.filter { filter ->
                        querySizeFilters.any { value -> value == filter.id || filter.legacyIds.contains(value) }
                    }
                    if (filtersToApply != null) {
                        applyFilters(filtersToApply)
                    }
            }
        }
        deepLinkUri?.let {
            it.getQueryParameters(BRAND)?.let { brandIds ->
                val brandsToApply = filters.brandFilters?.filters?.filter { filter ->
                    brandIds.contains(filter.id)
                }
                if (brandsToApply != null) {
                    applyFilters(brandsToApply)
                }
            }
        }
        deepLinkUri?.let { uri ->
            uri.getQueryParameters(PRICE_RANGE)?.takeIf { it.size > 1 }?.let { price ->
                Pair(price[0].toIntOrNull(), price[1].toIntOrNull()).takeIf { it.first != null && it.second != null }?.let { priceRange ->
                    applyFilter(Filter.PriceFilter(priceRange.first!!, priceRange.second!!))
                }
            }
        }
        deepLinkUri?.let {
            // toBoolean is true only for "true", ignoring case; any other value leaves discounts
            // unfiltered.
            it.getQueryParameter(DISCOUNTED)?.takeIf { it.toBoolean() }?.let {
                applyFilter(Filter.OnlyDiscounts)
            }
        }
        // Cleared so the next fetch does not apply the same link again.
        deepLinkUri = null
        return Filters(appliedFilters, filters)
    }

    /**
     * Depth-first search that checks each node before its children and returns the first match.
     */
    private fun List<CategoryFilter>?.findFilterById(id: String): CategoryFilter? {
        if (this.isNullOrEmpty()) return null
        for (elem in this) {
            if (elem.id == id) return elem
            elem.subCategories?.let {
                val filterId = it.findFilterById(id)
                if (filterId != null) {
                    return filterId
                }
            }
        }
        return null
    }

    companion object {
        private const val BRAND = "brand"
        private const val DISCOUNTED = "onlyDiscount"
        private const val PRICE_RANGE = "priceRange"
    }

}
