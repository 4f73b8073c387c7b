/*
 * Runs the detail screen for a travel or city category: it loads a category, picks a product in
 * it, maps the category to a TravelCityScreenDD and pushes it to observers through a replaying
 * subject. setItemIds stores the ids and starts the first load. getCategoryObservable fetches the
 * category, caches it in categoryNM and chooses a default product. The private refreshData maps
 * the category to screen data, records it as currentlyDisplayedData and emits it. Variant
 * selection, quantity changes and the cart path all reuse the cached categoryNM. Compose states
 * carry loading, error, quantity and receiver name to the UI, and the cart path and variant
 * refresh need a category to have been loaded first.
 */
package ch.mitaza.android.presentation.dealproduct.viewmodel

import android.app.Activity
import android.view.View
import android.webkit.URLUtil

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import ch.mitaza.android.R
import ch.mitaza.android.analytics.AdjustAnalyticsHelper
import ch.mitaza.android.analyticsTracker.AddToCartAnalyticsHelper
import ch.mitaza.android.analyticsTracker.AnalyticsConstants
import ch.mitaza.android.analyticsTracker.AnalyticsTracker
import ch.mitaza.android.analyticsTracker.toATItem
import ch.mitaza.android.dialogs.InfoDialog
import ch.mitaza.android.domain.UrlInteractor
import ch.mitaza.android.domain.cart.CartInteractor
import ch.mitaza.android.domain.language.LanguageInteractor
import ch.mitaza.android.domain.user.UserInteractor
import ch.mitaza.android.networking.api.AuthenticationApi
import ch.mitaza.android.networking.api.DataApi
import ch.mitaza.android.networking.models.ErrorNM
import ch.mitaza.android.networking.models.data.CategoryFullNM
import ch.mitaza.android.networking.models.data.SaleType
import ch.mitaza.android.notificationcenter.domain.NotificationCenterInteractor
import ch.mitaza.android.presentation.MitaZaActivity
import ch.mitaza.android.presentation.cart.view.CartActivity
import ch.mitaza.android.presentation.dealproduct.data.AddToCartDisplayData
import ch.mitaza.android.presentation.dealproduct.data.CrossSellingSuggestion
import ch.mitaza.android.presentation.dealproduct.data.DealVariant
import ch.mitaza.android.presentation.dealproduct.data.TravelCityScreenDD
import ch.mitaza.android.presentation.dealproduct.data.toTravelCityScreenDD
import ch.mitaza.android.presentation.dealproduct.view.AffiliateDealWebViewActivity
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModelImpl
import ch.mitaza.android.search.data.datasource.storage.toRecentlyViewedItem
import ch.mitaza.android.search.domain.RecentlyViewedInteractor
import ch.mitaza.android.util.getMitaZaActivity

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

import retrofit2.HttpException

import timber.log.Timber

class TravelCityViewModel(
    private val dataApi: DataApi,
    private val cartInteractor: CartInteractor,
    private val adjustAnalyticsHelper: AdjustAnalyticsHelper,
    private val languageInteractor: LanguageInteractor,
    private val notificationCenterInteractor: NotificationCenterInteractor,
    private val recentlyViewedInteractor: RecentlyViewedInteractor,
    private val authenticationApi: AuthenticationApi,
    private val userInteractor: UserInteractor,
    private val analyticsTracker: AnalyticsTracker
) : HandledErrorViewModelImpl(), DetailsScreenViewModel<TravelCityScreenDD> {
    /**
     * Holds every load and cart subscription so onCleared can dispose of them together.
     */
    private val disposable = CompositeDisposable()
    /**
     * A BehaviorSubject replays the latest screen state to each new subscriber of data. After the
     * unhandled-error path calls onError, the subject is terminated and later emissions are not
     * delivered.
     */
    private val subject: Subject<TravelCityScreenDD> = BehaviorSubject.create()

    override val data: Observable<TravelCityScreenDD>
        get() = subject

    private var channelId: String? = null
    private var categoryId: Long = 0
    /**
     * A value of 0 means no product is selected yet, and getCategoryObservable then picks a
     * default one.
     */
    private var selectedProductId: Long = 0
    private var channelSlug: String? = null
    private var categoryNM: CategoryFullNM? = null
    /**
     * The last state emitted by refreshData. It is passed back to the mapper as previousState and
     * re-emitted by the affiliate path.
     */
    private var currentlyDisplayedData: TravelCityScreenDD? = null

    val receiverName: MutableState<String?> = mutableStateOf(null)
    override val showLoading: MutableState<Boolean> = mutableStateOf(false)
    override val errorMessage: MutableState<String?> = mutableStateOf(null)
    /**
     * Starts at 1 until a product's defaultQty replaces it.
     */
    val quantity: MutableState<Int> = mutableStateOf(1)

    fun setItemIds(
        channelId: String?,
        channelSlug: String?,
        categoryId: Long,
        selectedProductId: Long
    ) {
        this.channelId = channelId
        this.channelSlug = channelSlug
        this.categoryId = categoryId
        this.selectedProductId = selectedProductId

        refreshData()
    }

    override fun refreshData() {
        refreshData(getCategoryObservable())
    }

    /**
     * Re-maps the cached category with the new quantity and emits it directly, with no loading
     * indicator and no update of currentlyDisplayedData. Before the first load this does nothing.
     */
    fun setQuantity(quantity: Int) {
        this.quantity.value = quantity
        categoryNM?.let {
            subject.onNext(extractRelevantInfo(it))
        }
    }

    fun onVariantSelected(selectedVariant: DealVariant) {
        // Flips the selection flags in place on the variants already on screen.
        currentlyDisplayedData?.variants?.forEach {
            it.isSelected = it.id == selectedVariant.id
        }

        // Falls back to the first product when the variant id is not found. Returns early when no
        // category or product list is cached.
        val product = categoryNM?.products?.let { products ->
            products.find { it.id == selectedVariant.id } ?: products[0]
        } ?: return

        this.selectedProductId = selectedVariant.id

        analyticsTracker.trackSelectItem(
            product.toATItem(),
            userInteractor.userId,
            channelId,
            AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.appLanguage.language)
        )

        // The quantity is reset before the refresh so that the mapper sees the new variant's
        // default quantity.
        quantity.value = product.defaultQty
        // Re-maps the cached category without a network call and without showing the loading
        // indicator.
        refreshSelectedVariant()

        recentlyViewedInteractor.saveItem(
            product.toRecentlyViewedItem(
                categoryNM!!.getId(),
                categoryNM!!.getSaleType()!!
            )
        )
    }

    override fun onSuggestedItemClick(
        activity: MitaZaActivity,
        suggestion: CrossSellingSuggestion,
        view: View?,
        i: Int
    ) {
        // The wait dialog is shown on success and hidden on failure. Errors that handleError does
        // not claim fall back to the generic message.
        onDealSuggestionClick(
            activity,
            suggestion,
            authenticationApi,
            userInteractor,
            onSuccess = { activity.showWaitDialog() },
            onFailure = { activity.hideWaitDialog() },
            onError = { if (!handleError(it)) errorMessage.value = activity.getString(R.string.generic_error_message) }
        )
    }

    private fun addToCart(
        activity: Activity,
        receiverName: String?
    ): Single<AddToCartDisplayData> {
        // Looks the product up by selectedProductId and yields null when the id is missing from
        // the category.
        val product = categoryNM!!.getProductWithId(selectedProductId)

        // Active affiliate products bypass the cart. A valid URL opens the affiliate web view
        // after both trackers record it, and an invalid one shows an info dialog instead.
        if (product?.affiliate != null && product.affiliate!!.isActive) {
            if (URLUtil.isValidUrl(product.affiliate!!.url)) {
                val affiliateUrl = product.affiliate!!.url!!
                analyticsTracker.trackAffiliateOffer(
                    userInteractor.userId,
                    channelId,
                    affiliateUrl,
                    AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.appLanguage.language)
                )
                adjustAnalyticsHelper.trackAffiliateOffer(affiliateUrl)
                activity.startActivity(
                    AffiliateDealWebViewActivity.buildIntent(
                        activity,
                        affiliateUrl
                    )
                )
            } else {
                val fragment = InfoDialog.newInstance(
                    null,
                    activity.getString(R.string.msg_invalid_url),
                    activity.getString(R.string.ok_button_label),
                    null
                )
                activity.getMitaZaActivity()?.supportFragmentManager?.let {
                    fragment.show(it, null)
                }
            }

            // Returns a failure with no message, so the public addToCart calls refreshData and
            // reloads the category after the web view or dialog.
            subject.onNext(currentlyDisplayedData!!)
            return Single.just(AddToCartDisplayData(false, null))
        }

        // Regular products are tracked with the current quantity before the cart call.
        AddToCartAnalyticsHelper.trackAddToCart(
            analyticsTracker = analyticsTracker,
            userInteractor = userInteractor,
            languageInteractor = languageInteractor,
            product = product!!,
            option = product.option,
            quantity = quantity.value,
            position = null,
            source = channelId
        )
        adjustAnalyticsHelper.trackAddToCart(product)
        // Takes only the first cart emission. The call counts as a success when the cart then
        // holds at least one item.
        return cartInteractor.addToCart(selectedProductId, receiverName, quantity.value)
            .firstOrError()
            .map { cart ->
                AddToCartDisplayData(cart.totalItems > 0, null)
            }
            .onErrorReturn {
                // When the shared handler claims the error, no message is returned, so the caller
                // reloads the screen.
                if (handleError(it, false, false)) {
                    AddToCartDisplayData(false, null)
                } else if (it is HttpException) {
                    // Integer division keeps only the status class: 503 / 100 = 5 gives the
                    // generic message, while 409 / 100 = 4 shows the message parsed from the error
                    // body.
                    if (it.code() / 100 == 5) {
                        AddToCartDisplayData(
                            false,
                            activity.getString(R.string.generic_error_message)
                        )
                    } else {
                        val errorResponse = ErrorNM.fromHttpException(it)
                        AddToCartDisplayData(
                            false,
                            errorResponse.message
                        )
                    }
                } else {
                    // Any other failure, such as a network error, gets the generic message.
                    AddToCartDisplayData(
                        false,
                        activity.getString(R.string.generic_error_message)
                    )
                }
            }
    }

    private fun extractRelevantInfo(categoryFullNM: CategoryFullNM): TravelCityScreenDD {
        // The mapper receives the previous state, the selected id and the quantity, so its output
        // depends on these fields at the moment it runs.
        return categoryFullNM.toTravelCityScreenDD(
            previousState = currentlyDisplayedData,
            selectedDealId = selectedProductId,
            currentQuantity = quantity.value
        )
    }

    private fun getCategoryObservable(): Single<CategoryFullNM> {
        // Observing on the main thread before doOnSuccess makes the cache and quantity writes run
        // there. The subscribeOn(io) added in refreshData still moves the request itself off the
        // main thread.
        return dataApi.getCategory(categoryId)
            .map { it.copyWithCategoryNameInProducts() }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { categoryNM ->

                this.categoryNM = categoryNM

                // Without a preselected product, pick the first one that is not sold out
                val selectedProduct = when {
                    // A preselected id that is absent from the products yields null, so nothing is
                    // saved to recently viewed.
                    selectedProductId != 0L -> categoryNM.products?.find { it.id == selectedProductId }
                    // For products [A sold_out, B available] this picks B. If every product is
                    // sold out, it picks A.
                    !categoryNM.products.isNullOrEmpty() -> categoryNM.products?.firstOrNull { it.availability?.type != "sold_out" }
                        ?: categoryNM.products!![0]
                    else -> null
                }

                if (selectedProduct != null) {

                    // A default is adopted only when nothing was preselected, so a preselected id
                    // keeps the current quantity.
                    if (selectedProductId == 0L) {
                        selectedProductId = selectedProduct.id
                        quantity.value = selectedProduct.defaultQty
                    }

                    // Every successful load records the selected product as recently viewed.
                    recentlyViewedInteractor.saveItem(
                        selectedProduct.toRecentlyViewedItem(
                            categoryNM.getId(),
                            categoryNM.getSaleType()!!
                        )
                    )
                }
            }
    }

    private fun refreshSelectedVariant() {
        // Wraps the cached category so that the normal mapping and emission path runs without
        // refetching.
        refreshData(Single.just(categoryNM!!), false)
    }

    private fun refreshData(
        categoryObservable: Single<CategoryFullNM>,
        enableLoadingIndicator: Boolean = true
    ) {

        // With the default value, the loading flag is raised before subscribing and cleared in
        // both outcomes.
        showLoading.value = enableLoadingIndicator

        disposable.add(
            categoryObservable
                .doOnSuccess {
                    // Every category with a sale type other than CITY is reported as "travel".
                    notificationCenterInteractor.onContextChanged(
                        channel = null,
                        categoryId = it.getId().toString(),
                        categoryBrands = null,
                        businessUnit = if (it.getSaleType() == SaleType.CITY) "city" else "travel"
                    )
                }
                .map { extractRelevantInfo(it) }
                .doOnSuccess {
                    // Stored before emission so that later mappings and the affiliate path see
                    // this state.
                    currentlyDisplayedData = it
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        subject.onNext(it)

                        trackWithAdjust()
                        showLoading.value = false
                    },
                    {
                        // Errors the shared handler does not claim are forwarded to the subject's
                        // observers.
                        if (!handleError(it)) subject.onError(it)
                        showLoading.value = false
                    }
                )
        )
    }

    private fun trackWithAdjust() {
        // Skips tracking until a product is selected and the category with its products is loaded.
        if (selectedProductId <= 0 || categoryNM == null || categoryNM!!.products == null)
            return

        categoryNM!!.products?.find { it.id == selectedProductId }?.let {
            adjustAnalyticsHelper.trackProductDealDetails(it)
        }
    }

    override fun addToCart(activity: Activity) {
        showLoading.value = true
        // Catches exceptions thrown while building the request, for example the !! dereferences
        // when no category or product is available. It clears the loading flag and logs instead.
        val request = try {
            addToCart(activity, receiverName = receiverName.value)
        } catch (e: RuntimeException) {
            showLoading.value = false
            Timber.e(e)
            return
        }

        disposable.add(
            request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { (success, message) ->
                        showLoading.value = false
                        // A success opens the cart, a non-blank message is shown as an error, and
                        // an empty message triggers a reload.
                        if (success) {
                            activity.startActivity(CartActivity.buildIntent(activity))
                        } else if (!message.isNullOrBlank()) {
                            errorMessage.value = message
                        } else {
                            refreshData()
                        }
                    },
                    {
                        showLoading.value = false
                        // Only logged, because onErrorReturn already turns errors from the cart
                        // call into display data.
                        Timber.e(it)
                    }
                )
        )
    }

    fun onReceiverChanged(name: String?) {
        receiverName.value = name
    }

    override fun onErrorMessageDismissed() {
        errorMessage.value = null
    }

    override fun onCleared() {
        // Disposes of all pending loads and cart requests when the view model is cleared.
        disposable.clear()
    }

    /**
     * Each read of this property records a share event on both trackers before building the URL.
     */
    override val shareUrl: String get() {
        adjustAnalyticsHelper.trackShare(
            productCategory = "$categoryId",
            productId = "$selectedProductId"
        )
        analyticsTracker.trackShare(
            userInteractor.userId,
            AnalyticsConstants.ShareContentType.DEAL,
            "$selectedProductId",
            AnalyticsConstants.getLoginType(userInteractor.loginType),
            channelId,
            AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.appLanguage.language)
        )
        // categoryNM is null before the first load, so the slug is null at that point.
        return UrlInteractor.getCollectionShareUrl(
            channelSlug,
            languageInteractor.appLanguage.language,
            categoryNM?.getSlug(),
            categoryId
        )
    }
}
