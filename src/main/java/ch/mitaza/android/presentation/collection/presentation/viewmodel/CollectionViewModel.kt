/*
 * Drives a collection screen by exposing Compose state holders that the UI reads. Those holders
 * are fed by Rx streams from the collection, cart, recently-viewed and reference-data interactors.
 * Callers first call setCategoryIdWithSort, then updateCollectionInfo. Product lists load
 * separately through refreshAdapterData or refreshAdapterDataWithFilters. Each collection emission
 * records the current collection, derives sale information, may notify the notification center and
 * product tracking once, and is then mapped into display data. Two composite disposables separate
 * the resubscribable collection-info stream from all other subscriptions, and both are cleared in
 * onCleared.
 */
package ch.mitaza.android.presentation.collection.presentation.viewmodel

import android.annotation.SuppressLint
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import ch.mitaza.android.analytics.AdjustAnalyticsHelper
import ch.mitaza.android.analytics.OneSignalHelper
import ch.mitaza.android.analyticsTracker.AddToCartAnalyticsHelper
import ch.mitaza.android.analyticsTracker.AnalyticsConstants
import ch.mitaza.android.analyticsTracker.AnalyticsTracker
import ch.mitaza.android.analyticsTracker.toATItem
import ch.mitaza.android.domain.Over18Interactor
import ch.mitaza.android.domain.UrlInteractor
import ch.mitaza.android.domain.cart.CartInteractor
import ch.mitaza.android.domain.language.LanguageInteractor
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor
import ch.mitaza.android.domain.user.UserInteractor
import ch.mitaza.android.networking.models.cart.CartNM
import ch.mitaza.android.networking.models.data.ProductNM
import ch.mitaza.android.notificationcenter.domain.NotificationCenterInteractor
import ch.mitaza.android.presentation.MitaZaActivity
import ch.mitaza.android.presentation.collection.domain.Collection
import ch.mitaza.android.presentation.collection.domain.CollectionInteractor
import ch.mitaza.android.presentation.collection.presentation.data.CollectionInfoData
import ch.mitaza.android.presentation.collection.presentation.data.CollectionItem
import ch.mitaza.android.presentation.collection.presentation.data.ProductData
import ch.mitaza.android.presentation.collection.presentation.data.SaleInformationData
import ch.mitaza.android.presentation.dealproduct.view.ProductActivity
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModelImpl
import ch.mitaza.android.search.domain.RecentlyViewedInteractor
import ch.mitaza.android.search.domain.RecentlyViewedItem
import ch.mitaza.android.ui.UiText
import ch.mitaza.android.ui.filters.Sort
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class CollectionViewModel(
    private val collectionInteractor: CollectionInteractor,
    private val cartInteractor: CartInteractor,
    private val languageInteractor: LanguageInteractor,
    private val adjustAnalyticsHelper: AdjustAnalyticsHelper,
    private val over18Interactor: Over18Interactor,
    private val notificationCenterInteractor: NotificationCenterInteractor,
    private val recentlyViewedInteractor: RecentlyViewedInteractor,
    private val referenceDataInteractor: ReferenceDataInteractor,
    private val userInteractor: UserInteractor,
    private val analyticsTracker: AnalyticsTracker
) : HandledErrorViewModelImpl() {

    private val disposable: CompositeDisposable = CompositeDisposable()
    /**
     * Kept apart from disposable so updateCollectionInfo can drop only the previous
     * collection-info subscription without cancelling cart, product or filter subscriptions.
     */
    private val collectionInfoDisposable: CompositeDisposable = CompositeDisposable()
    val productDataList = mutableStateOf<List<ProductData>>(listOf())
    /**
     * Written only by refreshAdapterData; a filtered refresh leaves the previous count in place.
     */
    val appBarDisplayedProducts = mutableStateOf(0)
    val recentlyViewedList = mutableStateOf<List<RecentlyViewedItem>>(listOf())
    val displayDataTitle = mutableStateOf<UiText?>(null)
    val cartNM = mutableStateOf<CartNM?>(null)
    val numOfAppliedFilters = mutableStateOf(0)
    /**
     * Turned on when a filtered refresh delivers a list that differs from the current one, and
     * turned off again only by onCollectionScreenClosed.
     */
    val scrollToTop = mutableStateOf(false)
    val showLoading = mutableStateOf(false)
    val showAgeConfirmation = mutableStateOf(false)
    val throwable = mutableStateOf<Throwable?>(null)
    /**
     * Starts at 0 and changes only when reference data carries a non-null maxDaysForReturn.
     */
    val maxDaysForReturn = mutableStateOf<Int?>(0)
    val saleInformationData = mutableStateOf<SaleInformationData?>(null)

    private var channelId: String? = null
    private var channelSlug: String? = null
    /**
     * Stays 0 until setCategoryIdWithSort runs; analytics, the share URL and the screen name all
     * read it.
     */
    private var categoryId: Long = 0
    /**
     * True from an updateCollectionInfo call until its first successful emission, so the
     * notification-center context is pushed at most once per call.
     */
    private var shouldRefreshGetBeamer = false
    /**
     * Armed by setCategoryIdWithSort and disarmed after the first emission, so the product list is
     * tracked once per category setup.
     */
    private var shouldTrackProducts = false
    /**
     * Holds the last emitted collection; getShareUrl reads its slug and trackProductList reads its
     * products, so both see nothing before the first emission.
     */
    private var currentCollection: Collection? = null
    private var collectionName: String = ""

    init {
        // Interactor errors are routed to handleError for the whole life of the view model; only
        // onCleared disposes this subscription.
        disposable.add(
                collectionInteractor.errorObservable.subscribe(
                        { this.handleError(it) },
                        { throwable -> Timber.e(throwable) }
                )
        )
    }

    private fun updateDisplayDataInfo(displayData: CollectionInfoData?) {
        // The loading flag is cleared before the null check, so even a null result hides the
        // spinner.
        showLoadingDialog(false)
        displayData?.let { data ->
            data.collectionName?.let { collectionName ->
                this.showAgeConfirmation.value = data.isAgeConfirmationRequired
                this.collectionName = collectionName
                this.displayDataTitle.value = UiText.DynamicString(collectionName)
            }
            // Runs on every emission of the collection stream, not only the first, so each refresh
            // of the subject records another category view.
            analyticsTracker.trackViewCategory(
                userInteractor.getUserId(),
                channelId,
                categoryId.toString(),
                data.collectionName,
                arrayOf(),
                null,
                null,
                AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.appLanguage.language)
            )
            // The screen name is built from the stored categoryId, for example 42 gives
            // "category-42", not from data.id.
            OneSignalHelper.setScreenTriggers(
                "product",
                null,
                data.id,
                data.collectionName,
                null,
                data.brands,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                languageInteractor.appLanguage.language.lowercase(Locale.getDefault()),
                getScreenName(categoryId),
            )
        }
    }

    private fun updateCart(updatedNM: CartNM) {
        this.cartNM.value = updatedNM
    }

    private fun showLoadingDialog(show: Boolean) {
        showLoading.value = show
    }

    /**
     * Must run before updateCollectionInfo, because the collection stream and the analytics read
     * these fields. The loading flag stays on until the first info emission or an error.
     */
    fun setCategoryIdWithSort(channelId: String?, channelSlug: String?, categoryId: Long, sort: Long?, deepLinkUri: Uri?) {
        this.channelId = channelId
        this.channelSlug = channelSlug
        this.categoryId = categoryId
        shouldTrackProducts = true
        collectionInteractor.setCategoryId(categoryId, sort)
        collectionInteractor.deepLinkUri = deepLinkUri
        showLoadingDialog(true)
    }

    fun updateCollectionInfo() {
        // Clearing first disposes any earlier collection-info subscription, so repeated calls do
        // not leave several observers updating the same state.
        collectionInfoDisposable.clear()
        shouldRefreshGetBeamer = true
        collectionInfoDisposable.add(
                collectionInfo
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { collectionInfoData ->
                                    shouldRefreshGetBeamer = false
                                    updateDisplayDataInfo(collectionInfoData)
                                },
                                { throwable ->
                                    Timber.w(throwable)
                                    // On failure the spinner is hidden and the error is exposed
                                    // through throwable for the UI to show; the subscription ends
                                    // after this.
                                    showLoadingDialog(false)
                                    this@CollectionViewModel.throwable.value = throwable
                                }
                        )
        )
        // Cart, recently-viewed items and reference data are fetched alongside, into the shared
        // disposable, and their errors are only logged.
        disposable.add(cartInteractor.getCart()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { updatedNM -> updateCart(updatedNM) },
                        { throwable -> Timber.e(throwable) }
                ))
        disposable.add(recentlyViewedInteractor.getRecentlyViewedItems()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { recentlyViewedItems ->
                            recentlyViewedList.value = recentlyViewedItems
                        },
                        { throwable -> Timber.e(throwable) }
                ))
        disposable.add(referenceDataInteractor.referenceData
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ referenceDataNM ->
                    referenceDataNM.maxDaysForReturn?.let {
                        maxDaysForReturn.value = it
                    }
                }, { throwable -> Timber.e(throwable) }))
    }

    /**
     * The getter builds a new chain on each access. The doOnNext steps run before the main-thread
     * hop, on whatever thread the subject emits from.
     */
    private val collectionInfo: Observable<CollectionInfoData>
        get() = collectionInteractor.collectionSubject
                .doOnNext { collection ->
                    this.currentCollection = collection
                    // Sale information is published here, before mapping, so it updates even when
                    // updateDisplayDataInfo later skips the title.
                    saleInformationData.value = toDisplaySaleInformation(collection)
                }
                .doOnNext { collection ->
                    if (this.shouldRefreshGetBeamer) {
                        // Brands are joined with "|" as separator
                        notificationCenterInteractor.onContextChanged(
                                categoryId = collection.id.toString(),
                                categoryBrands = collection.brands?.fold("") { acc, item -> "$acc|$item" }?.removePrefix("|"),
                                businessUnit = "product"
                        )
                    }
                }
                .doOnNext {
                    // Tracks the product list and then disarms the flag, so later emissions don't
                    // track it again until setCategoryIdWithSort runs again.
                    if (shouldTrackProducts) {
                        trackProductList()
                        shouldTrackProducts = false
                    }
                }
                .map { collection -> toDisplayData(collection) }
                .doOnError { handleError(it) }

    /**
     * Age confirmation is decided by the first product alone. An empty product list, or a user who
     * has already confirmed, yields false.
     */
    private fun toDisplayData(collection: Collection): CollectionInfoData =
            CollectionInfoData(
                    collection.id.toString(),
                    collection.title,
                    collection.brands,
                    collectionInteractor.matchedResults,
                    if (collection.products.isNotEmpty()) collection.products[0].isAgeConfirmationRequired && !over18Interactor.hasConfirmedIsOver18() else false
            )

    /**
     * Both disposables are cleared so no subscription writes state after the view model is gone.
     */
    override fun onCleared() {
        disposable.clear()
        collectionInfoDisposable.clear()
        super.onCleared()
    }

    fun onItemClick(activity: MitaZaActivity, data: CollectionItem, position: Int) {
        val product = data.product
        // The click is handled only when the item's product id matches the item id; otherwise
        // nothing is tracked or opened.
        if (product.id == data.id) {
            adjustAnalyticsHelper.trackProductClick(product.id.toString(), product.productType, "category")
            // A leading HEADER row shifts list positions by one, so position 3 is reported as 2 to
            // match the product's index.
            val updatedPosition = when (productDataList.value.firstOrNull()?.type) {
                ProductData.Type.HEADER -> position.minus(1)
                else -> position
            }
            analyticsTracker.trackSelectItem(
                    product.toATItem(collectionName, null, null, updatedPosition),
                    userInteractor.getUserId(),
                    channelId,
                    AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.appLanguage.language),
            )
            // The product screen opens through the deal queue for this product's queueId, with 0L
            // as the final builder argument.
            activity.startActivityAfterDealQueue(
                    ProductActivity.buildIntent(
                            activity,
                            channelId,
                            channelSlug,
                            categoryId,
                            product.id,
                            0L,
                    ),
                    product.queueId
            )
        }
    }

    fun onOver18Confirmed() {
        showAgeConfirmation.value = false
        over18Interactor.setConfirmed()
        // Products are fetched again after confirmation, because the age requirement was computed
        // without it.
        refreshAdapterData()
    }

    fun closeAgeConfirmationDialog() {
        showAgeConfirmation.value = false
    }

    fun addToCart(product: ProductNM, selectedOptionId: Long?, quantity: Int, position: Int): Completable =
            let {
                // A null option id picks the first option, and an id with no match also falls back
                // to the first. This throws if options is null or empty.
                val option = if (selectedOptionId == null) product.options!![0]
                else product.options?.firstOrNull { option ->
                    option.optionId == selectedOptionId
                } ?: product.options!![0]
                // The Completable is cold: nothing is sent until the caller subscribes, and the
                // analytics in doOnComplete fire only on success.
                cartInteractor.addToCart(product.id, option.attributeId, option.optionId, quantity)
                        .ignoreElements()
                        .doOnError { handleError(it) }
                        .doOnComplete {
                            AddToCartAnalyticsHelper.trackAddToCart(analyticsTracker, userInteractor, languageInteractor,
                                    product, option, quantity, position, channelId)
                            adjustAnalyticsHelper.trackAddToCart(product)
                        }
            }

    fun refreshAdapterDataWithFilters() {
        // No observeOn is applied here, so the success lambda runs on the thread the result
        // arrives on.
        disposable.add(collectionInteractor.refreshProductsWithAppliedFilters()
                .subscribeOn(Schedulers.io())
                .subscribe(
                        { productData ->
                            val scrolledToTop = productDataList.value != productData
                            productDataList.value = productData
                            numOfAppliedFilters.value = updatedFilterCount()
                            scrollToTop.value = scrolledToTop
                        },
                        { handleError(it) }
                ))
    }

    fun refreshAdapterData() {
        disposable.add(collectionInteractor.fetchProducts()
                .subscribeOn(Schedulers.io())
                .subscribe(
                        { productData ->
                            productDataList.value = productData
                            // Only REGULAR rows are counted, so a header plus 20 products gives
                            // 20.
                            appBarDisplayedProducts.value = productData.count() { it.type === ProductData.Type.REGULAR }
                            numOfAppliedFilters.value = updatedFilterCount()
                        },
                        { handleError(it) }
                ))
    }

    private fun updatedFilterCount(): Int {
        // Each applied filter counts once and any sort other than NONE adds one, so two filters
        // plus a price sort gives 3.
        return collectionInteractor.filters.appliedFilters.size + if (collectionInteractor.getAppliedSort() == Sort.NONE) 0 else 1
    }

    fun resetFilters() {
        collectionInteractor.clearFilters()
        // The filtered refresh then republishes the list and recomputes the filter count, which
        // drops to 0 unless a sort is still applied.
        refreshAdapterDataWithFilters()
    }

    fun onCollectionScreenClosed() {
        scrollToTop.value = false
    }

    @SuppressLint("SimpleDateFormat")
    fun toDisplaySaleInformation(collection: Collection): SaleInformationData {
        // The free-shipping message is shown only to logged-in users whose message is non-null;
        // the text and the disclaimer are then read from getUser().
        val hasFreeShippingMessage = userInteractor.isLoggedIn() && userInteractor.getFreeShippingMessage() != null
        val freeShippingMessage = if (hasFreeShippingMessage) userInteractor.getUser().freeShippingMessage else null

        val freeShippingDisclaimer = if (hasFreeShippingMessage) userInteractor.getUser().freeShippingDisclaimer else null
        val now = Date()
        var availableUntil: Date? = null
        try {
            val untilDate = collection.availableUntil
            // One day in milliseconds, 86,400,000.
            val time = TimeUnit.DAYS.toMillis(1)
            if (untilDate != null) {
                // Only show the end date when the sale ends within a day
                if (untilDate.time - now.time < time)
                    availableUntil = collection.availableUntil
            } else {
                // A missing end date is only logged, and availableUntil stays null.
                Timber.e("Invalid date format")
            }
        } catch (e: Exception) {
            Timber.e(e)
        }

        return SaleInformationData(
                hasFreeShippingMessage,
                freeShippingMessage,
                freeShippingDisclaimer,
                collection.shippingCostsMsg,
                collection.shippingCosts == 0.0,
                collection.returnEnabled,
                collection.coverImage,
                collection.deliveryInfo,
                availableUntil,
                collection.freeReturn,
                collection.isDeliveryInformationIdenticalAsItems,
        )
    }

    fun getShareUrl(): String {
        // Each call records a share event with both trackers, whether or not the URL is then used.
        adjustAnalyticsHelper.trackShare(categoryId.toString(), null)
        analyticsTracker.trackShare(userInteractor.getUserId(),
                AnalyticsConstants.ShareContentType.COLLECTION,
                categoryId.toString(),
                AnalyticsConstants.getLoginType(userInteractor.getLoginType()),
                channelId,
                AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.appLanguage.language))
        // The slug stays null until the collection stream has emitted, and the applied sort and
        // filters are taken from the interactor at call time.
        return UrlInteractor.getCollectionShareUrl(
                channelSlug,
                languageInteractor.appLanguage.language,
                collectionInteractor.shareCategoryId,
                currentCollection?.slug,
                collectionInteractor.getAppliedSort(),
                collectionInteractor.shareFilters,
                collectionInteractor.categoryFilter,
                collectionInteractor.filters.availableFilters.priceFilter
        )
    }

    fun getScreenName(categoryId: Long): String = String.format("category-%s", categoryId.toString())

    fun trackProductList() {
        // Nothing is tracked before the first emission or when the collection has no products;
        // otherwise every product id is sent as a string.
        this.currentCollection?.let {
            if (it.products.isNotEmpty())
                adjustAnalyticsHelper.trackProductDealList(*it.products.map { product -> product.id.toString() }.toTypedArray())
        }
    }

}
