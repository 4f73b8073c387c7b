/*
 * Backs a brand details screen. It loads a brand by URL, then that brand's products and sales, and
 * publishes them as Compose state merged with recently viewed items, the cart and reference data.
 * Data flows from fetchBrandDetailsResult into fetchResults, which either publishes the zipped
 * result directly or applies deep link filters and hands off to displayResults. displayResults
 * keeps the lists live by recombining the cached search result whenever a source stream emits.
 * Click handlers log analytics and open deal, product or collection screens through the hosting
 * activity's deal queue. deepLink, urlKey and currentUrl are shared between these paths, and
 * onCleared must run to drop both subscription sets.
 */
package ch.mitaza.android.brand.presentation.details

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import ch.mitaza.android.R
import ch.mitaza.android.analytics.AdjustAnalyticsHelper
import ch.mitaza.android.analyticsTracker.AddToCartAnalyticsHelper
import ch.mitaza.android.analyticsTracker.AnalyticsConstants
import ch.mitaza.android.analyticsTracker.AnalyticsTracker
import ch.mitaza.android.analyticsTracker.toATItem
import ch.mitaza.android.brand.domain.BrandsInteractor
import ch.mitaza.android.brand.domain.Filters
import ch.mitaza.android.domain.UrlInteractor
import ch.mitaza.android.domain.cart.CartInteractor
import ch.mitaza.android.domain.language.LanguageInteractor
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor
import ch.mitaza.android.domain.user.UserInteractor
import ch.mitaza.android.networking.api.AuthenticationApi
import ch.mitaza.android.networking.models.ReferenceDataNM
import ch.mitaza.android.networking.models.cart.CartNM
import ch.mitaza.android.networking.models.toDetailedError
import ch.mitaza.android.presentation.handleBannerClick
import ch.mitaza.android.presentation.collection.presentation.view.CollectionActivity
import ch.mitaza.android.presentation.dealproduct.view.DotdActivity
import ch.mitaza.android.presentation.dealproduct.view.ProductActivity
import ch.mitaza.android.presentation.dealproduct.view.TravelCityDealActivity
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModelImpl
import ch.mitaza.android.search.domain.RecentlyViewedInteractor
import ch.mitaza.android.search.domain.RecentlyViewedItem
import ch.mitaza.android.search.presentation.results.ProductData
import ch.mitaza.android.search.presentation.results.SaleData
import ch.mitaza.android.search.presentation.results.toProductNM
import ch.mitaza.android.ui.UiText
import ch.mitaza.android.ui.composables.toProductData
import ch.mitaza.android.ui.composables.ToSaleToDisplayKt.toSaleData
import ch.mitaza.android.ui.filters.Filter
import ch.mitaza.android.ui.filters.SaleType
import ch.mitaza.android.ui.filters.Sort
import ch.mitaza.android.util.getMitaZaActivity

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers

import retrofit2.HttpException

import timber.log.Timber

/**
 * Several dependencies are internal rather than private, so code elsewhere in the same module can
 * reach them through this instance.
 */
class BrandDetailsViewModel(
    private val brandsInteractor: BrandsInteractor,
    private val recentlyViewedInteractor: RecentlyViewedInteractor,
    private val cartInteractor: CartInteractor,
    private val referenceDataInteractor: ReferenceDataInteractor,
    internal val languageInteractor: LanguageInteractor,
    private val authenticationApi: AuthenticationApi,
    internal val userInteractor: UserInteractor,
    internal val adjustAnalyticsHelper: AdjustAnalyticsHelper,
    internal val analyticsTracker: AnalyticsTracker
) : HandledErrorViewModelImpl() {

    /**
     * Set from outside before results arrive. While it is non-null, fetchResults routes through
     * the deep link branch. applyDeepLinkFilters sets it back to null, so the link's filters are
     * applied once; if the path lacks the app language segment the filters are skipped and the
     * field keeps its value.
     */
    var deepLink: Uri? = null

    /**
     * Holds the brand fetch and add-to-cart requests. It is cleared only in onCleared, so these
     * requests survive a call to displayResults.
     */
    private val disposable = CompositeDisposable()

    /**
     * Compose state read by the screen; replaced wholesale, never mutated in place.
     */
    val products: MutableState<List<ProductData>> = mutableStateOf(emptyList())
    val sales: MutableState<List<SaleData>> = mutableStateOf(emptyList())
    /**
     * Last recently viewed list received, written by both the zip in fetchResults and the
     * combineLatest in displayResults.
     */
    private var recentlyViewedItems: List<RecentlyViewedItem> = emptyList()

    val displayLoading = mutableStateOf(false)

    /**
     * Kept apart from disposable so displayResults can drop its own previous live subscription
     * without cancelling an in-flight fetch or add-to-cart.
     */
    private val recentlyViewedDisposable = CompositeDisposable()

    val description: MutableState<String?> = mutableStateOf(null)
    val displayName: MutableState<String> = mutableStateOf("")
    /**
     * Comes from the brand response and feeds shareUrl; it stays empty until the first brand load
     * succeeds.
     */
    private var urlKey: String = ""
    /**
     * Remembers the last requested URL so a repeat request with the same URL re-renders instead of
     * refetching.
     */
    private var currentUrl: String = ""

    /**
     * Raised when the product list changes and lowered by onScreenClosed.
     */
    val shouldScrollToTop = mutableStateOf(false)

    /**
     * A null value means no error popup is shown; onErrorPopupDismissed sets it back to null.
     */
    val genericErrorMessage = mutableStateOf<UiText?>(null)

    /**
     * Rebuilds products and sales from brandsInteractor.getCurrentSearchResult(), not from a new
     * request. combineLatest emits only after all three sources have emitted once, then again
     * whenever any of them emits, so cart or reference data changes refresh the list. The previous
     * subscription is cleared first so only one is live at a time.
     */
    internal fun displayResults() {
        recentlyViewedDisposable.clear()
        recentlyViewedDisposable.add(
            Observable.combineLatest(
                recentlyViewedInteractor.getRecentlyViewedItemsObservable(),
                cartInteractor.cart,
                referenceDataInteractor.referenceData,
                Function3<List<RecentlyViewedItem>, CartNM, ReferenceDataNM, Triple<List<RecentlyViewedItem>, CartNM, ReferenceDataNM>> { recentlyViewed, cart, rd -> Triple(recentlyViewed, cart, rd) })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (recentlyViewed, cart, referenceData) ->
                    recentlyViewedItems = recentlyViewed
                    // The old list is kept to compare by List equality, which checks elements one
                    // by one. If a re-emission produces an equal list, the scroll flag is left
                    // alone; a different list, such as after a new sort, requests a scroll to top.
                    val oldProducts = products.value
                    products.value =
                        toProductData(
                            brandsInteractor.getCurrentSearchResult(),
                            recentlyViewedItems,
                            cart,
                            referenceData
                        )
                    sales.value = toSaleData(brandsInteractor.getCurrentSearchResult())
                    if (oldProducts != products.value) {
                        shouldScrollToTop.value = true
                    }
                }, {
                    // Errors are only logged. The stream then ends, and the state keeps its last
                    // values until displayResults is called again.
                    Timber.e(it)
                })
        )
    }

    @SuppressLint("CheckResult")
    fun fetchBrandDetailsResult(url: String) {
        // Only a new URL resets filters and the cached results before fetching, so a different
        // brand starts unfiltered. The same URL keeps the current filters and simply re-renders.
        if (url != currentUrl) {
            currentUrl = url
            brandsInteractor.filterInteractor.clearFilters()
            brandsInteractor.filterInteractor.clearCurrentResults()
            // The brand's codeList becomes the Filters for the product request. The subscribe
            // callbacks are empty because fetchResults' doOnSuccess and doOnError update the
            // state; failures, including a failed brand request, are logged here.
            disposable.add(
                brandsInteractor.getBrandDetails(url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess {
                        // Runs on the main thread because observeOn precedes it, so writing
                        // Compose state here is allowed.
                        description.value = it.description
                        displayName.value = it.displayName
                        urlKey = it.urlKey
                    }
                    .flatMap { brand -> fetchResults(Filters(brand.codeList)) }
                    .subscribe({ }, { Timber.e(it) })
            )
        } else {
            displayResults()
        }
    }

    /**
     * Returns a Single that does nothing until subscribed. The zip waits for all four sources. The
     * cart and reference data streams are cut to their first value with firstOrError, which errors
     * if a stream completes without emitting.
     */
    private fun fetchResults(
        filters: Filters
    ): Single<Pair<List<ProductData>, List<SaleData>>> {
        // Called inside the flatMap after observeOn, so the loading flag is raised on the main
        // thread before the zip starts.
        displayLoading.value = true
        return Single.zip(
            brandsInteractor.getBrandProducts(filters),
            recentlyViewedInteractor.getRecentlyViewedItems(),
            cartInteractor.cart.firstOrError(),
            referenceDataInteractor.referenceData.firstOrError(),
        ) { searchResult, recentlyViewed, cart, referenceData ->
            recentlyViewedItems = recentlyViewed
            // Products and sales are built from the same searchResult, so the two lists always
            // come from one response.
            toProductData(
                searchResult,
                recentlyViewed,
                cart,
                referenceData
            ) to toSaleData(searchResult)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { (products, sales) ->
                if (deepLink == null) {
                    // With no deep link, the zipped lists are published directly.
                    this.products.value = products
                    this.sales.value = sales
                    displayLoading.value = false
                } else {
                    // The link's filters apply only if a path segment equals the app language
                    // code; for example, a path with a "de" segment matches when the app language
                    // is "de". In this branch the zipped pair is not assigned directly.
                    // displayResults rebuilds the lists from the interactor's current search
                    // result instead.
                    if (deepLink!!.pathSegments.contains(languageInteractor.getAppLanguage().language)) {
                        applyDeepLinkFilters()
                    }
                    displayResults()
                    displayLoading.value = false
                }
            }
            .doOnError {
                // Both lists are emptied on failure, so items from an earlier brand or URL are not
                // left on screen.
                products.value = emptyList()
                sales.value = emptyList()
                Timber.e(it)
                displayLoading.value = false
            }
    }

    /**
     * Reads the available filters first, then clears the applied ones, so the link's selection
     * replaces any earlier selection. Each id-based query group keeps only ids that match an
     * available filter. Unknown ids are dropped, and a group with no available filters is skipped.
     */
    private fun applyDeepLinkFilters() {
        with(brandsInteractor.filterInteractor) {
            val availableFilters = filters.availableFilters
            clearFilters()

            // Only the first sortBy value counts. "special_price_asc" maps to PRICE_ASC,
            // "special_price_desc" to PRICE_DESC, and any other value resets to Sort.NONE.
            deepLink?.getQueryParameters("sortBy")?.let {
                if (it.isNotEmpty()) {
                    val sort = when (it[0]) {
                        "special_price_asc" -> Sort.PRICE_ASC
                        "special_price_desc" -> Sort.PRICE_DESC
                        else -> Sort.NONE
                    }
                    applySort(sort)
                }
            }

            deepLink?.getQueryParameters("size")?.let { ids ->
                availableFilters.sizeFilters?.filters?.let { available ->
                    val toApply = ArrayList<Filter.SizeFilter>()
                    // Walks the available filters, not the ids, so the result follows the
                    // available order, and the break adds each filter at most once. For example,
                    // size=43&size=42&size=42 with available sizes 41, 42 and 43 applies 42 then
                    // 43.
                    available.forEach { filter ->
                        for (id in ids) {
                            if (id == filter.id) {
                                toApply.add(filter)
                                break
                            }
                        }
                    }
                    applyFilters(toApply)
                }
            }
            // Brand, theme, color, gender, delivery and region use the same matching as size, each
            // against its own available group.
            deepLink?.getQueryParameters("brand")?.let { ids ->
                availableFilters.brandFilters?.filters?.let { available ->
                    val toApply = ArrayList<Filter.BrandFilter>()
                    available.forEach { filter ->
                        for (id in ids) {
                            if (id == filter.id) {
                                toApply.add(filter)
                                break
                            }
                        }
                    }
                    applyFilters(toApply)
                }
            }
            deepLink?.getQueryParameters("category")?.let { ids ->
                // Category filters are nested, so match against the flattened tree
                availableFilters.categoryFilters?.filters?.flatMap { it.flattenedFilters }?.let { available ->
                    val toApply = ArrayList<Filter.CategoryFilter>()
                    available.forEach { filter ->
                        for (id in ids) {
                            if (id == filter.id) {
                                toApply.add(filter)
                                break
                            }
                        }
                    }
                    applyFilters(toApply)
                }
            }
            deepLink?.getQueryParameters("theme")?.let { ids ->
                availableFilters.themeFilters?.filters?.let { available ->
                    val toApply = ArrayList<Filter.ThemeFilter>()
                    available.forEach { filter ->
                        for (id in ids) {
                            if (id == filter.id) {
                                toApply.add(filter)
                                break
                            }
                        }
                    }
                    applyFilters(toApply)
                }
            }
            deepLink?.getQueryParameters("color")?.let { ids ->
                availableFilters.colorFilters?.filters?.let { available ->
                    val toApply = ArrayList<Filter.ColorFilter>()
                    available.forEach { filter ->
                        for (id in ids) {
                            if (id == filter.id) {
                                toApply.add(filter)
                                break
                            }
                        }
                    }
                    applyFilters(toApply)
                }
            }
            deepLink?.getQueryParameters("gender")?.let { ids ->
                availableFilters.genderFilters?.filters?.let { available ->
                    val toApply = ArrayList<Filter.GenderFilter>()
                    available.forEach { filter ->
                        for (id in ids) {
                            if (id == filter.id) {
                                toApply.add(filter)
                                break
                            }
                        }
                    }
                    applyFilters(toApply)
                }
            }
            deepLink?.getQueryParameters("delivery")?.let { ids ->
                availableFilters.deliveryFilters?.filters?.let { available ->
                    val toApply = ArrayList<Filter.DeliveryFilter>()
                    available.forEach { filter ->
                        for (id in ids) {
                            if (id == filter.id) {
                                toApply.add(filter)
                                break
                            }
                        }
                    }
                    applyFilters(toApply)
                }
            }
            deepLink?.getQueryParameters("region")?.let { ids ->
                availableFilters.regionFilters?.filters?.let { available ->
                    val toApply = ArrayList<Filter.RegionFilter>()
                    available.forEach { filter ->
                        for (id in ids) {
                            if (id == filter.id) {
                                toApply.add(filter)
                                break
                            }
                        }
                    }
                    applyFilters(toApply)
                }
            }
            // Needs at least two values, both parsing as Int. priceRange=20&priceRange=100 applies
            // PriceFilter(20, 100). A single value, a non-numeric value or an out-of-range number
            // applies nothing, and values after the second are ignored.
            deepLink?.getQueryParameters("priceRange")?.let { params ->
                if (params.size > 1) {
                    params[0].toIntOrNull()?.let { minPrice ->
                        params[1].toIntOrNull()?.let { maxPrice ->
                            applyFilter(Filter.PriceFilter(minPrice, maxPrice))
                        }
                    }
                }
            }
            // Reads a single value. Kotlin's toBoolean is true only for "true" in any letter case,
            // so "1" or "yes" leave the filter off.
            deepLink?.getQueryParameter("onlyDiscount")?.let {
                if (it.toBoolean()) {
                    applyFilter(Filter.OnlyDiscounts)
                }
            }
        }
        // Cleared only after the language check passed, so later fetchResults calls take the plain
        // branch.
        deepLink = null
    }

    /**
     * Picks the option whose id matches selectedOptionId. If there is no match, or the id is null,
     * it falls back to the first option, so products must have at least one option.
     */
    fun addToCart(product: ProductData, selectedOptionId: Long?, qty: Int, position: Int) {
        displayLoading.value = true
        val optionToAdd = selectedOptionId?.let { optionId ->
            product.options.find { option -> option.optionId == optionId }
                ?: product.options[0]
        } ?: product.options[0]

        // On success, both trackers get the product. The tracked option is the one matched by
        // selectedOptionId, which is null when no id was given, even though the request used the
        // fallback option.
        disposable.add(
            cartInteractor.addToCart(product.id, optionToAdd.attributeId, optionToAdd.optionId, qty)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    product.toProductNM().apply {
                        AddToCartAnalyticsHelper.trackAddToCart(
                            analyticsTracker,
                            userInteractor,
                            languageInteractor,
                            this,
                            options?.find { it.optionId == selectedOptionId },
                            qty,
                            position
                        )

                        adjustAnalyticsHelper.trackAddToCart(this)
                    }

                    displayLoading.value = false
                    // Re-subscribes so the list picks up the updated cart.
                    displayResults()
                }, {
                    displayLoading.value = false
                    // Turns the failure into the popup text through showApiErrorMsg.
                    showApiErrorMsg(it)
                    Timber.e(it)
                })
        )
    }

    private fun showApiErrorMsg(e: Throwable) {
        // A non-HTTP failure always shows the generic message. An HttpException shows the server's
        // message when one is present. Otherwise the generic message is shown.
        genericErrorMessage.value = if (e is HttpException) {
            val errorResponse = e.toDetailedError()
            if (errorResponse != null && errorResponse.message != null) {
                UiText.DynamicString(errorResponse.message!!)
            } else UiText.StringResource(R.string.generic_error_message)
        } else {
            UiText.StringResource(R.string.generic_error_message)
        }
    }

    /**
     * Deal and city/travel items log trackSelectCategory, while plain products log trackSelectItem
     * with their list position. An unhandled business unit is logged and yields no intent, so
     * nothing opens. The screen starts only if the context resolves to the app's activity, and the
     * activity's deal queue handles it with the item's queueId.
     */
    fun onProductClick(context: Context, product: ProductData, position: Int) {
        val intent: Intent? = when (product.businessUnit) {
            SaleType.DEAL_OF_THE_DAY -> {
                analyticsTracker.trackSelectCategory(
                    userInteractor.userId,
                    null,
                    "${product.id}",
                    product.title,
                    emptyArray(),
                    position,
                    "",
                    AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().language)
                )
                DotdActivity.buildIntent(
                    context, null, null, product.id
                )
            }
            SaleType.CITY, SaleType.TRAVEL -> {
                analyticsTracker.trackSelectCategory(
                    userInteractor.userId,
                    null,
                    "${product.id}",
                    product.title,
                    emptyArray(),
                    position,
                    "",
                    AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().language)
                )
                TravelCityDealActivity.buildIntent(
                    context, null, null, product.id, 0L
                )
            }
            SaleType.PRODUCT -> {
                analyticsTracker.trackSelectItem(
                    product.toProductNM().toATItem(position = position),
                    userInteractor.userId,
                    null,
                    AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().language)
                )
                ProductActivity.buildIntent(
                    context, null, null, product.id
                )
            }
            else -> {
                Timber.e("BusinessUnit not handled: ${product.businessUnit}")
                null
            }
        }

        val mainActivity = context.getMitaZaActivity()
        if (mainActivity != null && intent != null) {
            mainActivity.startActivityAfterDealQueue(
                intent,
                product.queueId
            )
        }
    }

    /**
     * A sale with jumpToUrl is handled entirely by handleBannerClick, with loading shown while it
     * works, and skips analytics. Otherwise the category selection is tracked and the sale opens
     * by business unit. Unlike onProductClick, a PRODUCT sale opens CollectionActivity.
     */
    fun onSaleClick(context: Context, sale: SaleData, position: Int) {
        sale.jumpToUrl?.let {
            handleBannerClick(
                context,
                sale.jumpToUrl,
                authenticationApi,
                userInteractor,
                { displayLoading.value = true },
                { displayLoading.value = false },
                { Timber.e(it) }
            )
        } ?: run {
            analyticsTracker.trackSelectCategory(
                userInteractor.userId,
                null,
                "${sale.id}",
                sale.title,
                emptyArray(),
                position,
                "",
                AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().language)
            )
            val intent: Intent? = when (sale.businessUnit) {
                SaleType.DEAL_OF_THE_DAY -> {
                    DotdActivity.buildIntent(
                        context, null, null, sale.id
                    )
                }
                SaleType.CITY, SaleType.TRAVEL -> {
                    TravelCityDealActivity.buildIntent(
                        context, null, null, sale.id, 0L
                    )
                }
                SaleType.PRODUCT -> {
                    CollectionActivity.buildIntent(
                        context, null, null, sale.id
                    )
                }
                else -> {
                    Timber.e("BusinessUnit not handled: ${sale.businessUnit}")
                    null
                }
            }
            val mainActivity = context.getMitaZaActivity()
            if (mainActivity != null && intent != null) {
                mainActivity.startActivityAfterDealQueue(
                    intent,
                    sale.queueId
                )
            }
        }
    }

    fun onErrorPopupDismissed() {
        genericErrorMessage.value = null
    }

    /**
     * Deal types open their detail screen directly with context.startActivity. This path skips the
     * deal queue and analytics. Products go to addUniqueSizeToCart; other types do nothing.
     */
    fun onAddToCartClick(context: Context, product: ProductData, position: Int) {
        when (product.businessUnit) {
            SaleType.DEAL_OF_THE_DAY -> context.startActivity(
                DotdActivity.buildIntent(context, null, null, product.id)
            )
            SaleType.CITY, SaleType.TRAVEL -> context.startActivity(
                TravelCityDealActivity.buildIntent(context, null, null, product.id, 0L)
            )
            SaleType.PRODUCT -> addUniqueSizeToCart(product, position)
            else -> {
                // Nothing happens
            }
        }
    }

    /**
     * Only unique-size products are added from the list, with quantity 1 and a null option id, so
     * addToCart uses the first option. Other products are ignored here.
     */
    private fun addUniqueSizeToCart(data: ProductData, position: Int) {
        if (data.isUniqueSize) {
            addToCart(data, null, 1, position)
        }
    }

    /**
     * Clears filters and re-renders from the cached search result without a new request.
     */
    fun resetFilters() {
        brandsInteractor.filterInteractor.clearFilters()
        displayResults()
    }

    /**
     * Counts each applied filter, plus one for any sort other than NONE. For example, two filters
     * with PRICE_ASC give 3.
     */
    val numAppliedFilters: Int
        get() = brandsInteractor.filterInteractor.filters.appliedFilters.size + if (brandsInteractor.filterInteractor.appliedSort == Sort.NONE) 0 else 1

    /**
     * Built from urlKey, which is empty before a brand has loaded, plus the current sort and
     * applied filters. The available price filter is passed alongside them.
     */
    fun shareUrl(isProductSearch: Boolean): String {
        val appliedSort = brandsInteractor.filterInteractor.appliedSort
        val appliedFilters = brandsInteractor.filterInteractor.filters.appliedFilters
        val priceFilter = brandsInteractor.filterInteractor.filters.availableFilters.priceFilter

        return UrlInteractor.getBrandShareUrl(
            languageInteractor.getAppLanguage().language,
            urlKey,
            isProductSearch,
            appliedSort,
            appliedFilters,
            priceFilter
        )
    }

    /**
     * Lowers the scroll flag so the next list change can raise it again.
     */
    fun onScreenClosed() {
        Timber.d("onScreenClosed()")
        shouldScrollToTop.value = false
    }

    /**
     * Clears both sets so pending requests and the live combineLatest stop calling back into this
     * ViewModel.
     */
    override fun onCleared() {
        disposable.clear()
        recentlyViewedDisposable.clear()
        super.onCleared()
    }

}
