/*
 * Backs a search results screen by turning a query into product and sale lists held as Compose
 * state. Assigning searchQuery decodes it and either calls fetchResults for a new query or
 * displayResults to re-render the one the interactor already holds. fetchResults zips the search
 * result with recently viewed items, the cart and reference data, then publishes the lists, or
 * first applies filters from a pending deepLink and hands off to displayResults. displayResults
 * keeps one live subscription that rebuilds both lists from the interactor's current search result
 * whenever recently viewed items, the cart or reference data emit. Add-to-cart, navigation on
 * clicks and the share URL all read or change the interactor's filter state.
 */
package ch.mitaza.android.search.presentation.results

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import ch.mitaza.android.R
import ch.mitaza.android.analytics.AdjustAnalyticsHelper
import ch.mitaza.android.analyticsTracker.AddToCartAnalyticsHelper
import ch.mitaza.android.analyticsTracker.AnalyticsTracker
import ch.mitaza.android.domain.UrlInteractor
import ch.mitaza.android.domain.cart.CartInteractor
import ch.mitaza.android.domain.language.LanguageInteractor
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor
import ch.mitaza.android.domain.user.UserInteractor
import ch.mitaza.android.networking.api.AuthenticationApi
import ch.mitaza.android.networking.models.toDetailedError
import ch.mitaza.android.presentation.collection.presentation.view.CollectionActivity
import ch.mitaza.android.presentation.dealproduct.view.DotdActivity
import ch.mitaza.android.presentation.dealproduct.view.ProductActivity
import ch.mitaza.android.presentation.dealproduct.view.TravelCityDealActivity
import ch.mitaza.android.presentation.handleBannerClick
import ch.mitaza.android.search.domain.RecentlyViewedInteractor
import ch.mitaza.android.search.domain.RecentlyViewedItem
import ch.mitaza.android.search.domain.SearchInteractor
import ch.mitaza.android.ui.UiText
import ch.mitaza.android.ui.composables.toProductData
import ch.mitaza.android.ui.composables.ToSaleToDisplayKt.toSaleData
import ch.mitaza.android.ui.filters.Filter
import ch.mitaza.android.ui.filters.SaleType
import ch.mitaza.android.ui.filters.Sort
import ch.mitaza.android.util.Source
import ch.mitaza.android.util.getMitaZaActivity

import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.net.URLDecoder
import java.nio.charset.StandardCharsets

import retrofit2.HttpException

import timber.log.Timber

/**
 * Every Rx subscription here observes on the main thread, so the Compose state fields are only
 * written there.
 */
class SearchResultsViewModel(
    private val searchInteractor: SearchInteractor,
    private val recentlyViewedInteractor: RecentlyViewedInteractor,
    private val cartInteractor: CartInteractor,
    private val referenceDataInteractor: ReferenceDataInteractor,
    private val authenticationApi: AuthenticationApi,
    private val userInteractor: UserInteractor,
    private val languageInteractor: LanguageInteractor,
    private val adjustAnalyticsHelper: AdjustAnalyticsHelper,
    private val analyticsTracker: AnalyticsTracker,
) : ViewModel() {

    /**
     * Set to true by fetchResults and addToCart, and set back to false on both their success and
     * error paths.
     */
    val displayLoading = mutableStateOf(false)

    /**
     * The initializer does not run the setter, so the first assignment is what triggers a fetch.
     * URLDecoder also turns "+" into a space, so "red+shoes" is stored and searched as "red
     * shoes".
     */
    var searchQuery: String = searchInteractor.getCurrentQuery()
        set(value) {
            // A malformed percent sequence makes decode throw; the raw value is then logged and
            // used unchanged.
            val decodedValue = try {
                URLDecoder.decode(value, StandardCharsets.UTF_8.displayName())
            } catch (e: Exception) {
                Timber.w(e, "Failed to decode $value")
                Firebase.crashlytics.log("Failed to decode $value")
                Firebase.crashlytics.recordException(e)
                value
            }

            // Check if search query has changed
            if (decodedValue == field && !firstSearch) {
                // Check if search interactor query has changed
                if (decodedValue == searchInteractor.getCurrentQuery()) {
                    // Search interactor query didn't change, display results
                    displayResults()
                }
            } else {
                // A new query, or the first assignment even if it equals the initial value,
                // empties both lists so old results are not shown while the fetch runs. A repeated
                // query only re-displays when it still matches the interactor's current query;
                // otherwise nothing happens.
                firstSearch = false
                field = decodedValue
                products.value = emptyList()
                sales.value = emptyList()
                fetchResults(decodedValue)
            }
        }
    /**
     * Guarantees the first assignment always fetches.
     */
    private var firstSearch = true

    val products = mutableStateOf(emptyList<ProductData>())
    val sales = mutableStateOf(emptyList<SaleData>())

    /**
     * Raised by displayResults when the list of product ids changes; only onScreenClosed lowers it
     * again.
     */
    val shouldScrollToTop = mutableStateOf(false)

    // Rx
    private val disposable = CompositeDisposable()
    /**
     * Holds only the long-lived combineLatest subscription from displayResults, kept apart from
     * disposable so it can be cleared without cancelling fetches or cart calls.
     */
    private val recentlyViewedDisposable = CompositeDisposable()

    // Display details
    private var recentlyViewedItems = emptyList<RecentlyViewedItem>()

    /**
     * Must be set before searchQuery is assigned for its filters to be applied.
     * applyDeepLinkFilters nulls it, but only runs when the path has the app language segment;
     * otherwise it stays set and later fetches also take the deep-link branch.
     */
    var deepLink: Uri? = null
    /**
     * Null means no error popup; showApiErrorMsg sets it and onErrorPopupDismissed clears it.
     */
    val genericErrorMessage = mutableStateOf<UiText?>(null)

    /**
     * Only unique-size products are added straight from the list, always with no selected option
     * and a quantity of one; other products are ignored here.
     */
    private fun addUniqueSizeToCart(data: ProductData, position: Int) {
        if (data.isUniqueSize) {
            addToCart(data, null, 1, position)
        }
    }

    /**
     * Available filters are read before clearFilters, so deep link ids are matched against the
     * full set of choices, not the filters applied before.
     */
    private fun applyDeepLinkFilters() {
        val availableFilters = searchInteractor
            .filterInteractor
            .getFilters()
            .availableFilters

        // Reset current filters
        searchInteractor.filterInteractor.clearFilters()

        // Apply sort
        deepLink?.getQueryParameters("sortBy")?.run {
            // Only the first sortBy value counts, and any unknown value maps to Sort.NONE.
            if (isNotEmpty()) {
                val sort = when (this[0]) {
                    "special_price_asc" -> Sort.PRICE_ASC
                    "special_price_desc" -> Sort.PRICE_DESC
                    else -> Sort.NONE
                }

                searchInteractor.filterInteractor.applySort(sort)
            }
        }

        // Apply size filters
        deepLink?.getQueryParameters("size")?.also { ids ->
            availableFilters
                .sizeFilters
                ?.filters
                ?.filter { ids.any { id -> id == it.id } }
                ?.also {
                    // A filter is kept when its id equals any of the repeated size parameters, so
                    // unknown ids are dropped; the same matching is used for brand, theme, color,
                    // gender, delivery and region.
                    searchInteractor.filterInteractor.applyFilters(it)
                }
        }

        // Apply brand filters
        deepLink?.getQueryParameters("brand")?.also { ids ->
            availableFilters
                .brandFilters
                ?.filters
                ?.filter { ids.any { id -> id == it.id } }
                ?.also {
                    searchInteractor.filterInteractor.applyFilters(it)
                }
        }

        // Apply category filter
        deepLink?.getQueryParameter("category")?.also { category ->
            val categoryFilters = availableFilters
                .categoryFilters
                ?.filters
                ?.flatMap {
                    // Category filters are nested, so they are flattened to let a deep link name a
                    // child category.
                    it.flattenedFilters
                }

            // An id match wins over a name match, so category=42 picks the filter with id "42"
            // before trying one named "42".
            val filter = categoryFilters?.firstOrNull { it.id == category }
                ?: categoryFilters?.firstOrNull { it.name == category }

            filter?.also {
                searchInteractor.filterInteractor.applyFilter(it)
            }
        }

        // Apply theme filters
        deepLink?.getQueryParameters("theme")?.also { ids ->
            availableFilters
                .themeFilters
                ?.filters
                ?.filter { ids.any { id -> id == it.id } }
                ?.also {
                    searchInteractor.filterInteractor.applyFilters(it)
                }
        }

        // Apply color filters
        deepLink?.getQueryParameters("color")?.also { ids ->
            availableFilters
                .colorFilters
                ?.filters
                ?.filter { ids.any { id -> id == it.id } }
                ?.also {
                    searchInteractor.filterInteractor.applyFilters(it)
                }
        }

        // Apply gender filters
        deepLink?.getQueryParameters("gender")?.also { ids ->
            availableFilters
                .genderFilters
                ?.filters
                ?.filter { ids.any { id -> id == it.id } }
                ?.also {
                    searchInteractor.filterInteractor.applyFilters(it)
                }
        }

        // Apply delivery filters
        deepLink?.getQueryParameters("delivery")?.also { ids ->
            availableFilters
                .deliveryFilters
                ?.filters
                ?.filter { ids.any { id -> id == it.id } }
                ?.also {
                    searchInteractor.filterInteractor.applyFilters(it)
                }
        }

        // Apply region filters
        deepLink?.getQueryParameters("region")?.also { ids ->
            availableFilters
                .regionFilters
                ?.filters
                ?.filter { ids.any { id -> id == it.id } }
                ?.also {
                    searchInteractor.filterInteractor.applyFilters(it)
                }
        }

        // Apply price filter
        deepLink?.getQueryParameters("priceRange")?.also { priceRange ->
            if (priceRange.size > 1) {
                // Two values are needed: priceRange=10&priceRange=50 gives PriceFilter(10, 50).
                // Extra values are ignored, and a non-integer bound skips the filter.
                val startPrice = priceRange[0].toIntOrNull()
                val endPrice = priceRange[1].toIntOrNull()
                if (startPrice != null && endPrice != null) {
                    searchInteractor.filterInteractor.applyFilter(
                        Filter.PriceFilter(
                            startPrice,
                            endPrice,
                        )
                    )
                }
            }
        }

        // Apply only discount filter
        deepLink?.getQueryParameter("onlyDiscount")?.also { onlyDiscounts ->
            if (onlyDiscounts.toBoolean()) {
                // toBoolean is true only for "true" in any case, so onlyDiscount=1 applies
                // nothing.
                searchInteractor.filterInteractor.applyFilter(Filter.OnlyDiscounts)
            }
        }

        // Clear deepLink
        deepLink = null
    }

    /**
     * combineLatest emits only after all three sources have emitted once, then again on each later
     * emission. Clearing first keeps at most one such subscription alive.
     */
    private fun displayResults() {
        recentlyViewedDisposable.clear()
        recentlyViewedDisposable.add(Observable.combineLatest(
            recentlyViewedInteractor.getRecentlyViewedItemsObservable(),
            cartInteractor.getCart(),
            referenceDataInteractor.getReferenceData(),
        ) { recentlyViewed, cartNm, referenceDataNm ->
            Triple(recentlyViewed, cartNm, referenceDataNm)
        }.subscribeOn(
            Schedulers.io()
        ).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe({
            recentlyViewedItems = it.first
            val previousProducts = products.value
            products.value = toProductData(
                searchInteractor.getCurrentSearchResult(),
                recentlyViewedItems,
                it.second,
                it.third,
            )
            sales.value = toSaleData(searchInteractor.getCurrentSearchResult())

            // The comparison depends on order: ids [1, 2] becoming [2, 1] scrolls to top, while
            // the same ids with a changed cart do not.
            if (previousProducts.map { product -> product.id } != products.value.map { product -> product.id }) {
                shouldScrollToTop.value = true
            }
        }) { Timber.e(it) })
    }

    private fun fetchResults(query: String) {
        displayLoading.value = true

        // Cart and reference data are cut to their first value; if any source errors or completes
        // empty, the whole zip fails and the error branch runs.
        disposable.add(Single.zip(
            searchInteractor.getSearchResults(query),
            recentlyViewedInteractor.getRecentlyViewedItems(),
            cartInteractor.getCart().firstOrError(),
            referenceDataInteractor.getReferenceData().firstOrError(),
        ) { searchResultNM, recentlyViewedItems, cartNm, referenceDataNm ->
            this.recentlyViewedItems = recentlyViewedItems

            toProductData(
                searchResultNM,
                recentlyViewedItems,
                cartNm,
                referenceDataNm
            ) to toSaleData(searchResultNM)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // In the deep-link branch the zipped lists are discarded and displayResults
                // rebuilds them from the interactor's current result.
                if (deepLink == null) {
                    // No deep link, just display results
                    products.value = it.first
                    sales.value = it.second

                    displayLoading.value = false
                } else {
                    // Apply deep link filters
                    if (deepLink?.pathSegments?.contains(languageInteractor.getAppLanguage().language) == true) {
                        // Matches only when one path segment equals the language code exactly, for
                        // example "de" in "/de/search".
                        applyDeepLinkFilters()
                    }

                    // Display results with new filters
                    displayResults()
                    displayLoading.value = false

                }
            }, {
                // On failure both lists are emptied rather than left showing results from an
                // earlier query.
                products.value = listOf()
                sales.value = listOf()
                Timber.e(it)
                displayLoading.value = false
            }))
    }

    private fun showApiErrorMsg(e: Throwable) {
        if (e is HttpException) {
            // If the HTTP error carries no detailed message, the value becomes null and no popup
            // shows.
            genericErrorMessage.value = e.toDetailedError()?.message?.let {
                UiText.DynamicString(it)
            }
        } else {
            genericErrorMessage.value =
                UiText.StringResource(R.string.generic_error_message)
        }
    }

    /**
     * The product must have at least one option: with no selected id, or an id not found, the
     * first option is sent.
     */
    fun addToCart(
        product: ProductData,
        selectedOptionId: Long?,
        qty: Int,
        position: Int
    ) {
        displayLoading.value = true

        // Pick the selected option, or fall back to the first one
        val option = product.options.firstOrNull {
            selectedOptionId != null && it.optionId == selectedOptionId
        } ?: product.options[0]

        disposable.add(cartInteractor.addToCart(
            product.id,
            option.attributeId,
            option.optionId,
            qty,
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Analytics run only after the cart call succeeds. The tracked option is looked up
                // by selected id alone, so it is null when none was chosen even though the first
                // option was added.
                val productNM = product.toProductNM()
                AddToCartAnalyticsHelper.trackAddToCart(
                    analyticsTracker,
                    userInteractor,
                    languageInteractor,
                    productNM,
                    productNM.options?.firstOrNull { option ->
                        selectedOptionId != null &&
                                option.optionId == selectedOptionId
                    },
                    qty,
                    position,
                )

                adjustAnalyticsHelper.trackAddToCart(productNM)

                displayLoading.value = false
                // Re-subscribing refreshes the lists from the cart so the added item is reflected.
                displayResults()
            }, {
                displayLoading.value = false
                showApiErrorMsg(it)
                Timber.e(it)
            }))
    }

    /**
     * A sort counts as one filter, so two brand filters plus a price sort give 3.
     */
    fun getNumAppliedFilters(): Int {
        val filters = searchInteractor.filterInteractor
            .getFilters()
            .appliedFilters
            .size

        // Check if sort is applied
        val appliedSort = if (searchInteractor.filterInteractor.getAppliedSort() != Sort.NONE) 1 else 0

        return filters + appliedSort
    }

    fun onAddToCartClick(
        context: Context,
        product: ProductData,
        position: Int,
    ) {
        // Products are added directly, deal, travel and city items open their own screen, and
        // other types do nothing.
        when (product.businessUnit) {
            SaleType.PRODUCT -> addUniqueSizeToCart(product, position)
            SaleType.DEAL_OF_THE_DAY -> context.startActivity(
                DotdActivity.buildIntent(
                    context = context,
                    channelId = null,
                    channelSlug = null,
                    categoryId = product.id,
                )
            )
            SaleType.TRAVEL, SaleType.CITY -> context.startActivity(
                TravelCityDealActivity.buildIntent(
                    context = context,
                    channelId = null,
                    channelSlug = null,
                    categoryId = product.id,
                    productId = 0,
                )
            )
            else -> Unit
        }
    }

    /**
     * Both containers are cleared so no subscription writes to state after the ViewModel is gone.
     */
    override fun onCleared() {
        // Release Rx
        disposable.clear()
        recentlyViewedDisposable.clear()

        super.onCleared()
    }

    fun onErrorPopupDismissed() {
        genericErrorMessage.value = null
    }

    fun onProductClick(
        context: Context,
        product: ProductData
    ) {
        // Other business units are logged and give no intent, so nothing opens.
        val intent = when (product.businessUnit) {
            SaleType.PRODUCT -> ProductActivity.buildIntent(
                context = context,
                channelId = null,
                channelSlug = null,
                productId = product.id,
                source = Source.SEARCH
            )
            SaleType.DEAL_OF_THE_DAY -> DotdActivity.buildIntent(
                context = context,
                channelId = null,
                channelSlug = null,
                categoryId = product.id
            )
            SaleType.TRAVEL, SaleType.CITY -> TravelCityDealActivity.buildIntent(
                context = context,
                channelId = null,
                channelSlug = null,
                categoryId = product.id,
                productId = 0,
            )
            else -> {
                Timber.e("BusinessUnit not handled: ${product.businessUnit}")
                null
            }
        }

        // Start activity
        if (intent != null) {
            // Navigation is skipped when the context does not resolve to the app's activity;
            // otherwise it goes through the deal queue named by queueId.
            context.getMitaZaActivity()
                ?.startActivityAfterDealQueue(intent, product.queueId)
        }
    }

    fun onSaleClick(
        context: Context,
        sale: SaleData
    ) {
        // A sale with a jump URL goes through the banner handler, which drives the loading flag
        // through the two callbacks; only without one is an intent built from the business unit.
        sale.jumpToUrl?.also {
            handleBannerClick(
                context,
                it,
                authenticationApi,
                userInteractor,
                {
                    displayLoading.value = true
                },
                {
                    displayLoading.value = false
                },
                { },
            )
        } ?: run {
            val intent = when (sale.businessUnit) {
                // Unlike a product tap, a product sale opens a collection by the sale id.
                SaleType.PRODUCT -> CollectionActivity.buildIntent(
                    context = context,
                    channelId = null,
                    channelSlug = null,
                    categoryId = sale.id,
                )
                SaleType.DEAL_OF_THE_DAY -> DotdActivity.buildIntent(
                    context = context,
                    channelId = null,
                    channelSlug = null,
                    categoryId = sale.id
                )
                SaleType.TRAVEL, SaleType.CITY -> TravelCityDealActivity.buildIntent(
                    context = context,
                    channelId = null,
                    channelSlug = null,
                    categoryId = sale.id,
                    productId = 0,
                )
                else -> {
                    Timber.e("BusinessUnit not handled: ${sale.businessUnit}")
                    null
                }
            }

            // Start activity
            if (intent != null) {
                context.getMitaZaActivity()
                    ?.startActivityAfterDealQueue(intent, sale.queueId)
            }
        }
    }

    fun onScreenClosed() {
        Timber.d("onScreenClosed()")
        // Lowered here so reopening the screen does not scroll from a stale flag.
        shouldScrollToTop.value = false
    }

    fun resetFilters() {
        // Re-renders from the current search result without a new fetch.
        searchInteractor.filterInteractor.clearFilters()
        displayResults()
    }

    fun shareUrl(isProductSearch: Boolean): String {
        val appliedSort = searchInteractor
            .filterInteractor
            .getAppliedSort()
        val appliedFilters = searchInteractor
            .filterInteractor
            .getFilters()
            .appliedFilters
        val priceFilter = searchInteractor
            .filterInteractor
            .getFilters()
            .availableFilters
            .priceFilter

        // The link is built from the app language, the decoded query, the sort, the applied
        // filters and the available price filter, so a shared link can carry back the params that
        // applyDeepLinkFilters reads.
        return UrlInteractor.getSearchShareUrl(
            languageInteractor.getAppLanguage().language,
            searchQuery,
            isProductSearch,
            appliedSort,
            appliedFilters,
            priceFilter,
        )
    }
}
