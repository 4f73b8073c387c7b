/*
 * Drives a deal-of-the-day detail screen. It loads a category by id, zips it with reference data,
 * turns both into a DotdScreenDD and pushes that into a BehaviorSubject that the screen reads
 * through data. setItemIds must run first: it sets categoryId and starts the first load. Picking a
 * variant or product, or changing the quantity, rebuilds the screen from the cached category
 * without a network call. Adding to cart resolves the selected product and option from that same
 * cache, then opens the cart or shows a message.
 */
package ch.mitaza.android.presentation.dealproduct.viewmodel

import android.app.Activity
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import ch.mitaza.android.R
import ch.mitaza.android.analytics.AdjustAnalyticsHelper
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
import ch.mitaza.android.networking.api.AuthenticationApi
import ch.mitaza.android.networking.api.DataApi
import ch.mitaza.android.networking.models.ErrorNM
import ch.mitaza.android.networking.models.ReferenceDataNM
import ch.mitaza.android.networking.models.data.CategoryFullNM
import ch.mitaza.android.networking.models.data.ProductNM
import ch.mitaza.android.networking.models.data.SaleType
import ch.mitaza.android.notificationcenter.domain.NotificationCenterInteractor
import ch.mitaza.android.presentation.MitaZaActivity
import ch.mitaza.android.presentation.cart.view.CartActivity
import ch.mitaza.android.presentation.dealproduct.data.AddToCartDisplayData
import ch.mitaza.android.presentation.dealproduct.data.CrossSellingSuggestion
import ch.mitaza.android.presentation.dealproduct.data.DealVariant
import ch.mitaza.android.presentation.dealproduct.data.DotdScreenDD
import ch.mitaza.android.presentation.dealproduct.data.toDotdScreenDD
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModelImpl
import ch.mitaza.android.search.data.datasource.storage.toRecentlyViewedItem
import ch.mitaza.android.search.domain.RecentlyViewedInteractor
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import retrofit2.HttpException
import timber.log.Timber

/**
 * Errors go through handleError from HandledErrorViewModelImpl; anything it does not consume
 * becomes a message or a subject error.
 */
class DotdViewModel(
    private val userInteractor: UserInteractor,
    private val dataApi: DataApi,
    private val cartInteractor: CartInteractor,
    private val languageInteractor: LanguageInteractor,
    private val adjustAnalyticsHelper: AdjustAnalyticsHelper,
    private val over18Interactor: Over18Interactor,
    private val referenceDataInteractor: ReferenceDataInteractor,
    private val notificationCenterInteractor: NotificationCenterInteractor,
    private val recentlyViewedInteractor: RecentlyViewedInteractor,
    private val authenticationApi: AuthenticationApi,
    private val analyticsTracker: AnalyticsTracker
) : HandledErrorViewModelImpl(), DetailsScreenViewModel<DotdScreenDD> {

    /**
     * A BehaviorSubject replays the latest screen, so an observer that subscribes after a load
     * still gets the current state; the onError call in refreshData ends it.
     */
    private val subject: Subject<DotdScreenDD> = BehaviorSubject.create()
    override val showLoading: MutableState<Boolean> = mutableStateOf(false)
    val quantity: MutableState<Int> = mutableStateOf(1)

    /**
     * Holds every subscription made here, so onCleared can dispose requests still in flight.
     */
    private val disposable = CompositeDisposable()

    private var channelId: String? = null
    private var channelSlug: String? = null
    private var categoryId: Long = 0
    /**
     * Zero means no product was requested, which makes categoryObservable preselect one.
     */
    private var selectedProductId: Long = 0
    /**
     * Zero means no explicit option, which makes addToCart fall back to the product's first
     * option.
     */
    private var selectedOptionId: Long = 0

    /**
     * Set by categoryObservable before its empty-products check; reused by variant switches,
     * addToCart, trackWithAdjust and shareUrl.
     */
    private var categoryNM: CategoryFullNM? = null
    private var referenceData: ReferenceDataNM? = null
    private var currentlyDisplayedData: DotdScreenDD? = null
    override val errorMessage: MutableState<String?> = mutableStateOf(null)

    fun onVariantSelected(position: Int) {
        // position indexes the options of the screen already shown; the destructuring takes the
        // option id as the first component. This throws if no screen has loaded yet or the
        // position is out of range.
        val (optionId) = currentlyDisplayedData!!.options[position]
        selectedOptionId = optionId
        refreshSelectedVariant()
    }

    /**
     * The selected flags are updated in place on the current screen's variants before the rebuild.
     */
    fun onProductSelected(selectedVariant: DealVariant) {
        currentlyDisplayedData?.let {
            for (variant in it.variants) {
                variant.isSelected = variant.id == selectedVariant.id
            }
        }
        // If the variant id matches no product in the cached category, only the flags change.
        categoryNM?.let { category ->
            category.products?.firstOrNull { p: ProductNM -> p.id == selectedVariant.id }?.let { productSelected ->
                selectedProductId = selectedVariant.id
                quantity.value = productSelected.defaultQty
                // The option is cleared so addToCart uses the new product's first option rather
                // than an id from the previous product.
                selectedOptionId = 0
                refreshSelectedVariant()

                recentlyViewedInteractor.saveItem(
                    productSelected.toRecentlyViewedItem(
                        productSelected.categoryId,
                        SaleType.DEAL_OF_THE_DAY
                    )
                )

                val atProduct = productSelected.toATItem()
                val userId = userInteractor.userId
                val language = languageInteractor.appLanguage.language
                analyticsTracker.trackSelectItem(
                    atProduct,
                    userId,
                    channelId,
                    AnalyticsConstants.mapLanguageCodeToEnum(language)
                )
            }
        }
    }

    override val data: Observable<DotdScreenDD>
        get() = subject

    /**
     * Does a full reload so the screen is rebuilt with hasConfirmedIsOver18 now true.
     */
    fun onOver18Confirmed() {
        over18Interactor.setConfirmed()
        refreshData()
    }

    /**
     * Resolves the option to buy and builds the cart request. Failures to resolve are thrown
     * synchronously and caught by the public addToCart. For example, selectedOptionId 42 picks the
     * option whose optionId is 42, while selectedOptionId 0 picks the first option.
     */
    private fun addToCart(activity: Activity, quantity: Int): Single<AddToCartDisplayData> {
        val selectedCategory = categoryNM!!
        val productId = selectedProductId
        val selectedProduct = selectedCategory.getProductWithId(productId)
        val product = when {
            // A product with null options but a positive selectedOptionId falls to the next
            // branch, gets null and reaches the throw below.
            selectedProduct?.options != null && selectedOptionId > 0 -> selectedProduct.options!!.firstOrNull { it.optionId == selectedOptionId }
            selectedProduct != null -> selectedProduct.options?.firstOrNull()
            else -> throw IllegalStateException("Selected product is NULL")
        } ?: run {
            throw IllegalStateException(
                String.format(
                    "Selected optionId %s for product [%s, %s] not found!",
                    selectedOptionId, selectedProduct!!.categoryId, selectedProduct.id
                )
            )
        }

        // Analytics are sent before the request, so they are recorded even when the cart call
        // fails.
        AddToCartAnalyticsHelper.trackAddToCart(
            analyticsTracker,
            userInteractor,
            languageInteractor,
            selectedProduct!!,
            product,
            quantity,
            null,
            channelId
        )
        adjustAnalyticsHelper.trackAddToCart(selectedProduct)
        // Takes the first emission of the cart stream; success means the cart holds at least one
        // item. Errors are mapped to display data: a 404 gives 404 / 100 = 4 and shows the
        // server's message, while a 503 gives 5 and shows the generic text.
        return cartInteractor.addToCart(productId, product.attributeId, product.optionId, quantity)
            .firstOrError()
            .map { t -> AddToCartDisplayData(t.totalItems > 0, null) }
            .onErrorReturn { t ->
                if (handleError(t, false, false)) {
                    // A consumed error gives no message, so the caller reloads the screen.
                    return@onErrorReturn AddToCartDisplayData(false, null)
                } else if (t is HttpException && t.code() / 100 != 5) {
                    val error = ErrorNM.fromHttpException(t)
                    return@onErrorReturn AddToCartDisplayData(
                        false,
                        error.message
                    )
                } else {
                    return@onErrorReturn AddToCartDisplayData(
                        false,
                        activity.getString(R.string.generic_error_message)
                    )
                }
            }
    }

    /**
     * Turns on the loader first, so each exit path has to turn it off again.
     */
    override fun addToCart(activity: Activity) {
        showLoading.value = true
        val request = try {
            addToCart(activity, quantity.value)
        } catch (e: RuntimeException) {
            showLoading.value = false
            Timber.e(e)
            return
        }
        disposable.add(
            request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (isSuccess, message): AddToCartDisplayData ->
                    showLoading.value = false
                    // On success the cart opens; a message is shown; with neither, for example an
                    // empty cart or a consumed error, the screen reloads.
                    if (isSuccess) {
                        activity.startActivity(CartActivity.buildIntent(activity))
                    } else if (!message.isNullOrBlank()) {
                        errorMessage.value = message
                    } else {
                        refreshData()
                    }
                }, { t ->
                    showLoading.value = false
                    // Only logged; no message is shown here.
                    Timber.e(t)
                })
        )
    }

    /**
     * Entry point for the screen. It stores the ids and starts the first network load, which fills
     * categoryNM for later calls.
     */
    fun setItemIds(
        channelId: String?,
        channelSlug: String?,
        categoryId: Long,
        selectedProductId: Long,
        selectedOptionId: Long
    ) {
        this.channelId = channelId
        this.channelSlug = channelSlug
        this.categoryId = categoryId
        this.selectedProductId = selectedProductId
        this.selectedOptionId = selectedOptionId
        refreshData()
    }

    /**
     * Re-emits the screen from cached data with no request; before the first load finishes, only
     * the state value changes.
     */
    fun setQuantity(quantity: Int) {
        this.quantity.value = quantity
        val referenceData = this.referenceData ?: return
        val categoryNM = this.categoryNM ?: return
        subject.onNext(extractRelevantInfo(referenceData, categoryNM))
    }

    private fun extractRelevantInfo(
        referenceData: ReferenceDataNM,
        categoryNM: CategoryFullNM
    ): DotdScreenDD {
        // The previous screen, the selection ids, the over-18 flag and the quantity all shape the
        // screen that is built.
        val dotdScreenDD = categoryNM.toDotdScreenDD(
            referenceData,
            userInteractor,
            currentlyDisplayedData,
            selectedProductId,
            selectedOptionId,
            over18Interactor.hasConfirmedIsOver18(),
            quantity.value
        )

        for (variant in dotdScreenDD.variants) {
            if (variant.isSelected) {
                break
            }
        }
        return dotdScreenDD
    }

    /**
     * Passes the wait-dialog callbacks to onDealSuggestionClick; errors that handleError does not
     * consume show the generic message.
     */
    override fun onSuggestedItemClick(
        activity: MitaZaActivity,
        suggestion: CrossSellingSuggestion,
        clickedView: View?,
        position: Int
    ) {
        onDealSuggestionClick(
            activity,
            suggestion,
            authenticationApi,
            userInteractor,
            { activity.showWaitDialog() },
            { activity.hideWaitDialog() },
            { t -> if (!handleError(t)) errorMessage.value = activity.getString(R.string.generic_error_message) }
        )
    }

    override fun onErrorMessageDismissed() {
        errorMessage.value = null
    }

    /**
     * Full reload: the category is fetched again and the selection side effects in
     * categoryObservable run again.
     */
    override fun refreshData() {
        refreshData(categoryObservable)
    }

    /**
     * The zip waits for the first reference data and the category. currentlyDisplayedData is set
     * before emission, so onVariantSelected reads the screen just sent. Both sources are observed
     * on the main thread, so the zip function and both consumers run there.
     */
    private fun refreshData(dataObservable: Single<CategoryFullNM?>, showLoading: Boolean = true) {
        // False for variant switches, so a local rebuild shows no loader.
        this.showLoading.value = showLoading
        disposable.add(
            Single.zip(
                referenceDataInteractor.getReferenceData().firstOrError().observeOn(AndroidSchedulers.mainThread()),
                dataObservable.observeOn(AndroidSchedulers.mainThread()),
                { referenceDataNM: ReferenceDataNM, categoryNM: CategoryFullNM ->
                    this@DotdViewModel.referenceData = referenceDataNM
                    // referenceData is cached here for setQuantity; the category is cached by
                    // categoryObservable instead.
                    extractRelevantInfo(referenceDataNM, categoryNM)
                })
                .doOnSuccess { screenDd: DotdScreenDD -> currentlyDisplayedData = screenDd }
                .subscribeOn(Schedulers.io())
                .subscribe({ displayData: DotdScreenDD ->
                    subject.onNext(displayData)
                    // Runs on every emission, including variant switches, so deal-details tracking
                    // repeats on each one.
                    trackWithAdjust()
                    this.showLoading.value = false
                }, { t ->
                    if (!handleError(t)) {
                        // An unconsumed error terminates the subject, and the screen sees it as a
                        // stream error.
                        subject.onError(t)
                    }
                    this.showLoading.value = false
                })
        )
    }

    /**
     * A getter, so each access builds a new request for the current categoryId. Its doOnSuccess
     * runs on the main thread, and a throw there turns the Single into an error for refreshData.
     */
    private val categoryObservable: Single<CategoryFullNM?>
        get() = dataApi.getCategory(categoryId)
            .map { obj: CategoryFullNM -> obj.copyWithCategoryNameInProducts() }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { categoryNM: CategoryFullNM ->
                this@DotdViewModel.categoryNM = categoryNM
                val products = categoryNM.products
                if (products.isNullOrEmpty()) {
                    throw IllegalStateException("Category has no products")
                }

                var selectedProduct: ProductNM? = null
                // With a requested id, quantity and notification context are left as they are; an
                // id that is not found saves nothing to recently viewed.
                if (selectedProductId != 0L) {
                    selectedProduct = products.firstOrNull { p: ProductNM -> p.id == selectedProductId }
                } else {
                    // Preselect the first product that is not sold out, falling back to the first one
                    var preselectedProduct =
                        products.firstOrNull { p: ProductNM -> p.availability?.type != "sold_out" }
                    // For example, if every product is sold_out, the first product is chosen.
                    if (preselectedProduct == null) {
                        preselectedProduct = products[0]
                    }
                    selectedProduct = preselectedProduct
                    selectedProductId = preselectedProduct.id
                    quantity.value = preselectedProduct.defaultQty
                    // The notification context is updated only when the product was preselected
                    // here.
                    notificationCenterInteractor.onContextChanged(
                        null,
                        categoryNM.getId().toString(),
                        preselectedProduct.brand,
                        "mixed"
                    )
                }
                selectedProduct?.let {
                    recentlyViewedInteractor.saveItem(
                        it.toRecentlyViewedItem(
                            categoryNM.getId(),
                            SaleType.DEAL_OF_THE_DAY
                        )
                    )
                }
            } as Single<CategoryFullNM?>

    private fun refreshSelectedVariant() {
        // Reuses the cached category without a request, and so skips categoryObservable's
        // preselection and recently-viewed save.
        refreshData(Single.just(categoryNM), showLoading = false)
    }

    private fun trackWithAdjust() {
        // Nothing is tracked while no product is selected (id 0) or the category is not cached.
        if (selectedProductId > 0) {
            val categoryNM = this.categoryNM
            if (categoryNM != null) {
                val products = categoryNM.products
                if (products != null) {
                    val product =
                        products.firstOrNull { p: ProductNM -> p.id == selectedProductId }
                    if (product != null) {
                        adjustAnalyticsHelper.trackProductDealDetails(product)
                    }
                }
            }
        }
    }

    override val shareUrl: String
        get() {
            // Reading shareUrl has a side effect: each read sends a share event.
            adjustAnalyticsHelper.trackShare(categoryId.toString(), selectedProductId.toString())
            return UrlInteractor.getCollectionShareUrl(
                channelSlug,
                languageInteractor.appLanguage.language,
                categoryNM?.getSlug(),
                categoryId
            )
        }

    override fun onCleared() {
        // Clearing disposes pending loads and cart requests; the subject itself is not completed.
        disposable.clear()
    }
}
