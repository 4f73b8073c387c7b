/*
 * Drives a product detail screen. It loads a product, zips it with reference data and the cart
 * into a ProductScreenDD, and pushes the result to a BehaviorSubject that callers read through
 * getData; Compose state holds the quantity, loading flag and error text. setItemIds has to run
 * before refreshData, because the product request uses the stored productId. Variant and quantity
 * changes rebuild the display data from the cached productNM. addToCart sends the selected option
 * to the cart, then opens the cart screen on success; otherwise it shows an error or reloads.
 * Every subscription goes into one CompositeDisposable, which onCleared clears.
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
import ch.mitaza.android.domain.Over18Interactor
import ch.mitaza.android.domain.UrlInteractor
import ch.mitaza.android.domain.cart.CartInteractor
import ch.mitaza.android.domain.language.LanguageInteractor
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor
import ch.mitaza.android.domain.user.UserInteractor
import ch.mitaza.android.networking.api.DataApi
import ch.mitaza.android.networking.models.ErrorNM
import ch.mitaza.android.networking.models.ReferenceDataNM
import ch.mitaza.android.networking.models.cart.CartNM
import ch.mitaza.android.networking.models.data.OptionNM
import ch.mitaza.android.networking.models.data.ProductNM
import ch.mitaza.android.networking.models.data.SaleType
import ch.mitaza.android.notificationcenter.domain.NotificationCenterInteractor
import ch.mitaza.android.presentation.MitaZaActivity
import ch.mitaza.android.presentation.cart.view.CartActivity
import ch.mitaza.android.presentation.dealproduct.data.AddToCartDisplayData
import ch.mitaza.android.presentation.dealproduct.data.CrossSellingSuggestion
import ch.mitaza.android.presentation.dealproduct.data.ProductScreenDD
import ch.mitaza.android.presentation.dealproduct.data.ProductVariant
import ch.mitaza.android.presentation.dealproduct.data.toProductScreenDD
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModelImpl
import ch.mitaza.android.search.data.datasource.storage.toRecentlyViewedItem
import ch.mitaza.android.search.domain.RecentlyViewedInteractor

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

import retrofit2.HttpException

import timber.log.Timber

class ProductViewModel(
    private val dataApi: DataApi,
    private val cartInteractor: CartInteractor,
    private val userInteractor: UserInteractor,
    private val languageInteractor: LanguageInteractor,
    private val adjustAnalyticsHelper: AdjustAnalyticsHelper,
    private val over18Interactor: Over18Interactor,
    private val referenceDataInteractor: ReferenceDataInteractor,
    private val notificationCenterInteractor: NotificationCenterInteractor,
    private val recentlyViewedInteractor: RecentlyViewedInteractor,
    private val analyticsTracker: AnalyticsTracker,
) : HandledErrorViewModelImpl() {
    private var channelId: String? = null
    private var channelSlug: String? = null
    /**
     * Zero means no option has been chosen yet, so refreshData picks one when the product arrives.
     */
    private var selectedOptionId: Long = 0
    /**
     * Set only inside the zip in refreshData; setQuantity reads it with !!, so it relies on a
     * completed earlier refresh.
     */
    private var referenceData: ReferenceDataNM? = null
    private var categoryId: Long = 0
    private var categoryName: String? = null
    private var productId: Long = 0
    /**
     * Stored together with referenceData by the zip, for the same reuse in setQuantity.
     */
    private var cart: CartNM? = null
    /**
     * Cached product, reused by refreshSelectedVariant, setQuantity, addToCart, tracking and the
     * share URL.
     */
    private var productNM: ProductNM? = null

    /**
     * A BehaviorSubject replays the latest screen data to each new subscriber; after onError it
     * stops delivering further items.
     */
    private val subject: Subject<ProductScreenDD> = BehaviorSubject.create()

    /**
     * Starts at 1; refreshData may replace it with the product's defaultQty and onVariantSelected
     * may lower it.
     */
    val quantity: MutableState<Int> = mutableStateOf(1)

    val showLoading: MutableState<Boolean> = mutableStateOf(false)
    val errorMessage = mutableStateOf<String?>(null)

    /**
     * Records the share in both analytics helpers before building the URL; before the first load
     * productNM is null, so slugPath is passed as null.
     */
    fun getShareUrl(): String {
        adjustAnalyticsHelper.trackShare(
            productCategory = categoryId.toString(),
            productId = productId.toString()
        )
        analyticsTracker.trackShare(
            userInteractor.userId,
            AnalyticsConstants.ShareContentType.PRODUCT,
            productId.toString(),
            AnalyticsConstants.getLoginType(userInteractor.loginType),
            channelId,
            AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.appLanguage.language)
        )
        return UrlInteractor.getProductShareUrl(
            channelSlug,
            languageInteractor.appLanguage.language,
            productNM?.slugPath,
            productId
        )
    }

    /**
     * Last emitted screen data, set on the main thread; onVariantSelected looks up variants in it.
     */
    private var currentlyDisplayedData: ProductScreenDD? = null

    private val disposable = CompositeDisposable()

    override fun onCleared() {
        disposable.clear()
    }

    fun onErrorMessageDismissed() {
        errorMessage.value = null
    }

    /**
     * The argument is used as an index into the displayed variants list, not as an option id; the
     * stored id comes from the variant itself.
     */
    fun onVariantSelected(optionId: Int) {
        val variant = currentlyDisplayedData!!.variants[optionId] as ProductVariant
        selectedOptionId = variant.id
        refreshSelectedVariant()
        // Caps the quantity at the new variant's stock, e.g. a quantity of 5 with 3 available
        // becomes 3, while 2 stays 2.
        quantity.value = quantity.value.coerceAtMost(variant.availableQuantity)
    }

    /**
     * Fetches the product by the stored productId and prepares state in doOnNext, before the zip
     * combines it with reference data and the cart.
     */
    fun refreshData() {
        refreshData(
            dataApi.getProduct(productId)
                .doOnNext {
                    productNM = it
                    it.categoryName = categoryName

                    // Limit order: the first option's maxSaleQty, then the cached reference data
                    // limit, then 0. On the first load referenceData is still null, so a product
                    // without options gets 0.
                    val maxQty: Int =
                        it.options?.firstOrNull()?.maxSaleQty ?: referenceData?.maxAddToCartQuantity ?: 0
                    // Example: defaultQty 2 with maxSaleQty 10 sets the quantity to 2; defaultQty
                    // 12 leaves the current quantity unchanged.
                    if (it.defaultQty <= maxQty) {
                        quantity.value = it.defaultQty
                    }

                    // Only chooses an option when none came from setItemIds or an earlier
                    // selection, so a user's choice survives reloads.
                    if (selectedOptionId == 0L) {
                        if (!it.options.isNullOrEmpty()) {
                            // The first option is the fallback if every option is sold out; the
                            // next statement replaces it when an available option exists.
                            selectedOptionId = it.options[0].optionId
                            // Prefer the first option that isn't sold out
                            selectedOptionId = (it.options.firstOrNull { opt ->
                                opt.availability.type != "sold_out"
                            })?.optionId ?: it.options[0].optionId
                        }
                    }

                    // Updates the notification center with this product's category and brand on
                    // each load.
                    notificationCenterInteractor.onContextChanged(
                        channel = null,
                        categoryId = it.categoryId.toString(),
                        categoryBrands = it.brand,
                        businessUnit = "product"
                    )
                }
        )
    }

    /**
     * Re-runs the same zip with the cached product instead of a network call, so only the selected
     * option and quantity change in the output.
     */
    private fun refreshSelectedVariant() {
        refreshData(Observable.fromCallable { productNM })
    }

    /**
     * Rebuilds the screen data synchronously with the new quantity and the referenceData and cart
     * stored by the last refresh; nothing is emitted if no product is loaded.
     */
    fun setQuantity(quantity: Int) {
        this.quantity.value = quantity

        productNM?.let { product ->
            subject.onNext(
                product.toProductScreenDD(
                    referenceData!!,
                    cart!!,
                    userInteractor,
                    selectedOptionId,
                    over18Interactor.hasConfirmedIsOver18(),
                    quantity
                )
            )
        }
    }

    /**
     * Zip waits for one item from each of the three sources and pairs them in order, so output is
     * produced only after the reference data, the product and the cart have all emitted.
     */
    private fun refreshData(obs: Observable<ProductNM>) {
        showLoading.value = true
        val refDataSingle = referenceDataInteractor.getReferenceData()
        val refreshData: Observable<ProductScreenDD> = Observable
            .zip<ReferenceDataNM, ProductNM, CartNM, ProductScreenDD>(refDataSingle,
                obs,
                cartInteractor.getCart(),
                Function3 { rd: ReferenceDataNM?,
                            productNM: ProductNM,
                            cart: CartNM? ->

                    recentlyViewedInteractor.saveItem(
                        productNM.toRecentlyViewedItem(null, SaleType.PRODUCT)
                    )

                    // Cached here for setQuantity, which rebuilds the screen data without
                    // re-running the zip.
                    referenceData = rd
                    this.cart = cart
                    return@Function3 productNM.toProductScreenDD(
                        rd!!,
                        cart!!,
                        userInteractor,
                        selectedOptionId,
                        over18Interactor.hasConfirmedIsOver18(),
                        quantity.value
                    )
                })

        // Work runs on the IO scheduler, while state and subject updates happen on the main
        // thread.
        disposable.add(
            refreshData.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { currentlyDisplayedData = it }
                .subscribe({

                    subject.onNext(it)
                    // Adjust detail tracking fires after each successful emission, including
                    // variant refreshes.
                    trackWithAdjust()
                    showLoading.value = false
                }
            ) {
                // Errors the base class handler accepts leave the subject open; other errors
                // terminate the subject for every subscriber.
                if (!handleError(it)) {
                    subject.onError(it)
                }
                showLoading.value = false
            }
        )
    }

    /**
     * The private overload throws IllegalStateException, a RuntimeException, when the selected
     * option is missing; catching it here turns the loading indicator off and stops before any
     * request is made.
     */
    fun addToCart(activity: android.app.Activity) {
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
                .subscribe({ (success, message) ->

                    showLoading.value = false
                    // Success means the cart reported at least one item after the add.
                    if (success) {
                        activity.startActivity(CartActivity.buildIntent(activity))
                    } else {
                        if (!message.isNullOrBlank()) {
                            errorMessage.value = message
                        } else {
                            // A failure without a message reloads the product and cart instead of
                            // showing an error.
                            refreshData()
                        }
                    }
                }) {
                    showLoading.value = false
                    Timber.e(it)
                })
    }

    private fun trackWithAdjust() {
        productNM?.let { adjustAnalyticsHelper.trackProductDealDetails(it) }
    }

    /**
     * Resolves the selected option from the cached product, sends tracking events, then builds the
     * cart request; tracking runs before the request is sent.
     */
    private fun addToCart(
        activity: android.app.Activity,
        quantity: Int,
    ): Single<AddToCartDisplayData> {
        val selectedOption: OptionNM? =
            this.productNM?.options?.firstOrNull { x -> x.optionId == this.selectedOptionId }
        if (selectedOption == null) {
            throw IllegalStateException("Selected optionId %s for product [%s, %s] not found!".format(
                selectedOptionId,
                productNM?.categoryId,
                productNM?.id
            ))
        }

        productNM?.let {
            AddToCartAnalyticsHelper.trackAddToCart(
                analyticsTracker,
                userInteractor,
                languageInteractor,
                it,
                selectedOption,
                quantity,
                null,
                channelId
            )
            adjustAnalyticsHelper.trackAddToCart(it)
        }
        return cartInteractor.addToCart(
            productId,
            selectedOption.attributeId,
            selectedOption.optionId,
            quantity
        ).firstOrError()
            .map { cartNM -> AddToCartDisplayData(cartNM.totalItems > 0, null) }
            .onErrorReturn {
                // Errors the base class handler accepts produce a failure with no message, which
                // makes the caller reload.
                if (handleError(it, false, false)) {
                    AddToCartDisplayData(
                        false,
                        null
                    )
                } else if (it is HttpException) {
                    // HTTP errors show the message that ErrorNM extracts from the response; any
                    // other error shows the generic string resource.
                    val error = ErrorNM.fromHttpException(it)
                    AddToCartDisplayData(
                        false,
                        error.message
                    )
                } else {
                    AddToCartDisplayData(
                        false,
                        activity.getString(R.string.generic_error_message)
                    )
                }
            }
    }

    /**
     * Exposes the subject read-only as an Observable, so subscribers get the latest screen data
     * immediately.
     */
    fun getData(): Observable<ProductScreenDD> = subject

    fun setItemIds(
        channelId: String?,
        channelSlug: String?,
        categoryId: Long,
        categoryName: String?,
        productId: Long,
        selectedOptionId: Long,
    ) {
        this.channelId = channelId
        this.channelSlug = channelSlug
        this.productId = productId
        this.categoryId = categoryId
        this.categoryName = categoryName

        // Passing 0 lets refreshData choose the first available option.
        this.selectedOptionId = selectedOptionId
    }

    /**
     * Stores the confirmation, then reloads so the new over-18 flag reaches the display data.
     */
    fun onOver18Confirmed() {
        over18Interactor.setConfirmed()
        refreshData()
    }

    fun onSuggestedItemClick(
        activity: MitaZaActivity,
        suggestion: CrossSellingSuggestion,
        view: View?,
        position: Int,
    ) {
        // Click tracking happens only when the suggestion carries a related product; navigation
        // follows either way.
        suggestion.relatedProductNM?.let {
            adjustAnalyticsHelper.trackProductClick(
                it.id.toString(), it.categoryId.toString(),
                ST_PRODUCT_DETAIL
            )
        }

        onProductSuggestionClick(activity, suggestion)
    }

    /**
     * Source label sent with suggestion click tracking.
     */
    private val ST_PRODUCT_DETAIL = "product detail"
}
