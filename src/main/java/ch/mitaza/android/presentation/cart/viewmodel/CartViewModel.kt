/*
 * Drives the cart screen: loads reference data and the checkout's cart, turns the cart into
 * display rows and pushes them through a BehaviorSubject that both the UI stream and an expiry
 * timer read. Quantity, receiver-name and delete actions each call the cart interactor, store the
 * returned cart in currentCart and rebuild the rows from it. Checkout first checks each category's
 * minimum basket amount, then sends logged-out users to login, then syncs the delivery address
 * before opening the confirmation screen. A missing or invalid address becomes an error whose
 * dismissal opens address selection, and onActivityResult resumes checkout after login or address
 * selection. goToCheckout, changeReceiverNameAndCheckout and onClick(CartItem) dereference
 * currentCart with !!, so a successful refresh must come first.
 */
package ch.mitaza.android.presentation.cart.viewmodel

import android.app.Activity
import android.content.Context
import android.graphics.Typeface.BOLD
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.StyleSpan
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import ch.mitaza.android.R
import ch.mitaza.android.analyticsTracker.AddToCartAnalyticsHelper
import ch.mitaza.android.analyticsTracker.AnalyticsConstants
import ch.mitaza.android.analyticsTracker.toATItem
import ch.mitaza.android.dagger.components.ApplicationComponent
import ch.mitaza.android.domain.address.AddressNotSetException
import ch.mitaza.android.networking.ErrorTranslation
import ch.mitaza.android.networking.models.DetailedErrorNM
import ch.mitaza.android.networking.models.ErrorNM
import ch.mitaza.android.networking.models.ReferenceDataNM
import ch.mitaza.android.networking.models.SchedulesNM
import ch.mitaza.android.networking.models.cart.CartItemNM
import ch.mitaza.android.networking.models.cart.CartNM
import ch.mitaza.android.networking.models.cart.ExtraInfoNM
import ch.mitaza.android.networking.models.cart.totalPrice
import ch.mitaza.android.networking.models.data.SaleType
import ch.mitaza.android.networking.models.toDetailedError
import ch.mitaza.android.presentation.address.AddressType
import ch.mitaza.android.presentation.address.select.view.CheckoutAddressSelectActivity
import ch.mitaza.android.presentation.cart.data.CartCategoryItem
import ch.mitaza.android.presentation.cart.data.CartDetailsItem
import ch.mitaza.android.presentation.cart.data.CartDisplayData
import ch.mitaza.android.presentation.cart.data.CartGiftEarnedItem
import ch.mitaza.android.presentation.cart.data.CartItem
import ch.mitaza.android.presentation.cart.data.CartItemStockError
import ch.mitaza.android.presentation.cart.data.CartListItem
import ch.mitaza.android.presentation.cart.data.toDateOrTimeMap
import ch.mitaza.android.presentation.checkout.confirmation.view.CheckoutConfirmationActivity
import ch.mitaza.android.presentation.customviews.GiftEarnedView
import ch.mitaza.android.presentation.dealproduct.view.DotdActivity
import ch.mitaza.android.presentation.dealproduct.view.ProductActivity
import ch.mitaza.android.presentation.dealproduct.view.TravelCityDealActivity
import ch.mitaza.android.presentation.dealproduct.viewmodel.PriceTierCalculator
import ch.mitaza.android.presentation.goToSale
import ch.mitaza.android.presentation.handlederror.HandledError
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModelImpl
import ch.mitaza.android.presentation.handlederror.StockError
import ch.mitaza.android.presentation.loginregister.common.view.LoginRegisterActivity
import ch.mitaza.android.ui.UiText
import ch.mitaza.android.util.StringUtils
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import retrofit2.HttpException
import timber.log.Timber
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Every interactor and helper comes from the application component at construction, and every
 * subscription is added to one CompositeDisposable, which onCleared clears.
 */
class CartViewModel(applicationComponent: ApplicationComponent) : HandledErrorViewModelImpl() {

    private val referenceDataInteractor = applicationComponent.provideReferenceDataInteractor()
    private val cartInteractor = applicationComponent.provideCartInteractor()
    private val checkoutInteractor = applicationComponent.provideCheckoutInteractor()
    private val checkoutAddressInteractor = applicationComponent.provideCheckoutAddressInteractor()
    private val adjustAnalyticsHelper = applicationComponent.provideAdjustAnalyticsHelper()
    private val userInteractor = applicationComponent.provideUserInteractor()
    private val analyticsTracker = applicationComponent.provideAnalyticsTracker()
    private val languageInteractor = applicationComponent.provideLanguageInteractor()
    private val disposable = CompositeDisposable()
    /**
     * A BehaviorSubject replays the latest cart rows to each new subscriber, so both displayData
     * and cartExpirationObservable see the current cart as soon as they subscribe.
     */
    private val subject: Subject<CartDisplayData> = BehaviorSubject.create()

    /**
     * Set from each cart-returning response before rows are built. The analytics helpers read it
     * to find the product, price and position behind a display row.
     */
    private var currentCart: CartNM? = null
    private var currentSchedules: SchedulesNM? = null
    private var referenceData: ReferenceDataNM? = null
    /**
     * Set when checkout fails because of the address. onErrorDismissed reads and resets it to
     * decide whether to open address selection.
     */
    var isAddressError = false
    /**
     * Set just before launching login or address selection, so that the next
     * refreshDataWithTracking skips its reload while onActivityResult continues the checkout.
     */
    private var isReturningFromActivityForResult = false
    private var cartDisplayData: CartDisplayData? = null
    /**
     * Per-item stock problems from the last StockError. toDisplayData matches them to rows by cart
     * item id.
     */
    var stockErrors: List<StockError.Item>? = null

    /**
     * Each emitted cart hides the loading indicator, so success paths that push rows do not reset
     * showLoading themselves.
     */
    val displayData = subject
        .doOnNext {
            showLoading.value = false
        }
    /**
     * The structural equality policy means writing an equal value does not notify observers.
     */
    val showLoading = mutableStateOf(false, structuralEqualityPolicy())
    /**
     * A non-null value is shown as an error. onErrorDismissed puts it back to null.
     */
    val error = mutableStateOf<ErrorTranslation?>(null, structuralEqualityPolicy())
    /**
     * switchMap drops the previous timer on every new cart. A cart with items emits true once its
     * remaining time has elapsed, and an empty cart emits false. For example, remainingSeconds 90
     * starts a 90000 ms timer, and a cart update 30 s later restarts it from the new remaining
     * time. startWith(false) lets observers begin in the not-expired state.
     */
    val cartExpirationObservable = subject
        .switchMap {
            if (it.total > 0) {
                Observable
                    .timer(it.remainingTimeInMillis, TimeUnit.MILLISECONDS)
                    .map { true }
            } else {
                Observable.just(false)
            }
        }
        .startWith(false)

    /**
     * Builds "title: message" and bolds only the title's characters. For example, "Shop: Min 20"
     * bolds the first 4 characters, and a null title gets a zero-length span.
     */
    private fun formatErrorMessage(title: String?, message: String?): SpannableString {
        return SpannableString("$title: $message").apply {
            setSpan(StyleSpan(BOLD), 0, title?.length ?: 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * True only for an HTTP failure whose detailed error body carries the invalid-checkout-address
     * code. Other HTTP errors and non-HTTP errors return false.
     */
    private fun isInvalidAddressError(error: Throwable): Boolean {
        return (error is HttpException)
            && (error.toDetailedError()?.error?.code == DetailedErrorNM.CHECKOUT_ADDRESS_INVALID_MESSAGE_IDENTIFIER)
    }

    /**
     * The base class's handleError gets the first chance at the error. Only when it declines does
     * this set an error translated from the HTTP response, or a generic one for any other
     * throwable.
     */
    private fun onError(error: Throwable, isRecoverable: Boolean) {
        Timber.e(error)
        showLoading.value = false

        if (!handleError(error, isRecoverable)) {
            if (error is HttpException) {
                this.error.value = ErrorNM.fromHttpException(error)
                    .let { ErrorTranslation.createFor(it) }
            } else {
                this.error.value = ErrorTranslation.createFor(null)
            }
        }
    }

    /**
     * Syncs the delivery address and notes, then tracks the checkout start and opens the
     * confirmation screen. Results are observed on the main thread because the callbacks start an
     * activity and write Compose state.
     */
    private fun checkStockAndShowCheckout(activity: Activity) {
        showLoading.value = true

        disposable.add(checkoutAddressInteractor.syncDeliveryAddressAndNotes()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // The Adjust checkout event is sent every time. The begin-checkout event below
                    // needs a known total and at least one analytics item.
                    adjustAnalyticsHelper.trackCheckout(currentCart)
                    val value = currentCart?.total?.toDouble()
                    val items = currentCart?.atiItems
                    if (!items.isNullOrEmpty() && value != null) {
                        val languageCode = languageInteractor.appLanguage.language
                        analyticsTracker.trackBeginCheckout(
                            value,
                            items,
                            userInteractor.userId,
                            AnalyticsConstants.mapLanguageCodeToEnum(languageCode)
                        )
                    }
                    val intent = CheckoutConfirmationActivity.buildIntent(activity)
                    activity.startActivity(intent)
                    showLoading.value = false
                },
                {
                    // A missing address, or one the server rejects as invalid, becomes a message
                    // plus the isAddressError flag, so dismissing it leads to address selection.
                    // Any other error goes to the base handler.
                    if (it is AddressNotSetException || isInvalidAddressError(it)) {
                        isAddressError = true
                        error.value =
                            ErrorTranslation.createWithMessage(UiText.StringResource(R.string.msg_add_address))
                        showLoading.value = false
                    } else {
                        showLoading.value = false
                        handleError(it)
                    }
                }
            ))
    }

    /**
     * Maps one cart line to a row and requires a product on it. Totals are unit price times
     * quantity. For example, a price of 12.5 with an anchor of 15 and qty 3 shows 37.5, with 45 as
     * the full price.
     */
    private fun toCartDisplayData(
        item: CartItemNM,
        categoryDeliveryDate: String?,
        itemStockError: StockError.Item?
    ): CartItem {
        val product = item.product!!
        val option = item.selectedOption
        val totalPrice = product.price * item.qty
        val totalAnchorPrice = product.anchorPrice * item.qty

        // Tier pricing is based on the anchor price when it is positive and differs from the
        // price. Otherwise it uses the price of the tier with qty 1, and first() throws if no such
        // tier exists.
        val priceTierCalculator = product.tierPrices?.let { tierPrices ->
            val originalPrice =
                if (product.anchorPrice > 0f && product.anchorPrice != product.price) {
                    product.anchorPrice.toDouble()
                } else {
                    tierPrices.first { it.qty == 1 }.price.toDouble()
                }
            PriceTierCalculator(originalPrice, tierPrices)
        }

        // availableQty 0 gives OutOfStock. availableQty 2 against qty 5 gives LimitedQty(2).
        // availableQty equal to or above qty gives no error.
        val stockError = if (itemStockError != null) {
            when {
                itemStockError.availableQty == 0 -> CartItemStockError.OutOfStock
                itemStockError.availableQty < item.qty -> CartItemStockError.LimitedQty(
                    remainingQty = itemStockError.availableQty
                )
                else -> null // There is some available stock so no error
            }
        } else {
            null
        }

        // The option name is hidden for unique-size options, and quantity is unbounded when there
        // is no option. The full price is omitted when the anchor total equals the price or is not
        // positive. The product's own delivery info wins over the category date.
        return CartItem(
            id = item.id,
            imageUrl = product.images?.firstOrNull(),
            title = product.title ?: "",
            option = option?.let { if (!it.isUniqueSize) it.name else null },
            quantity = item.qty,
            maxQuantity = option?.maxSaleQty ?: Integer.MAX_VALUE,
            priceFull = if (totalAnchorPrice == totalPrice || !(totalAnchorPrice > 0f)) null else StringUtils.formatPrice(totalAnchorPrice),
            priceDiscounted = StringUtils.formatPrice(totalPrice),
            receiverName = item.giftReceiverName.takeIf { !it.isNullOrBlank() },
            isFree = totalPrice == 0f,
            priceTierCalculator = priceTierCalculator,
            deliveryInformation = product.deliveryInfo ?: categoryDeliveryDate,
            stockError = stockError
        )
    }

    /**
     * Rows are built in a fixed order: one category row per category sorted by id, then an
     * optional gift row, then the details row last. total counts units, not lines, so two lines of
     * qty 2 and 3 give 5. A cart without categories maps to EMPTY_CART.
     */
    private fun toDisplayData(cart: CartNM, schedules: SchedulesNM?): CartDisplayData {
        var numberOfItems = 0
        val cartContent = cart.categories?.let { categories ->
            val list = mutableListOf<CartListItem>()
            categories.sortedBy { it.id }.forEach { category ->
                val cartCategoryItems = category.items.map {
                    val categoryDeliveryDate = category.deliveryDate
                    // Stock errors are matched by cart item id, not product id.
                    val itemStockError = stockErrors?.firstOrNull { error -> error.id == it.id }
                    numberOfItems += it.qty
                    return@map toCartDisplayData(it, categoryDeliveryDate, itemStockError)
                }
                val schedule = schedules?.schedules?.firstOrNull { it.saleId == category.id }
                // Negative once the minimum is exceeded. For example, a minimum of 50 with a
                // category total of 35 leaves 15 to reach, and with no minimum the result is minus
                // the category total.
                val amountToReach = (category.minimumBasketAmount ?: 0.0) - category.totalPrice()
                val categoryItem = CartCategoryItem(
                    id = category.id,
                    name = category.name,
                    deliveryDate = category.deliveryDate,
                    minOrderMissingAmount = amountToReach,
                    items = cartCategoryItems,
                    saleType = category.saleType,
                    schedule = schedule?.toDateOrTimeMap()
                )
                list.add(categoryItem)
            }
            // The gift row is added only when the cart label has text.
            cart.messages?.giftEarned?.let { giftEarned ->
                val giftLabelNM = giftEarned.cart
                if (!giftLabelNM?.label.isNullOrBlank()) {
                    list.add(
                        CartGiftEarnedItem(
                            giftTexts = GiftEarnedView.Data(
                                label = giftLabelNM?.label,
                                subLabel = giftLabelNM?.subLabel,
                                value = giftEarned.value
                            )
                        )
                    )
                }
            }

            // Title and description both depend on the title being non-empty, so a description
            // under an empty title is dropped.
            val title =
                cart.messages?.shippingReduction?.takeIf { !TextUtils.isEmpty(it.title) }?.title
            val description =
                cart.messages?.shippingReduction?.takeIf { !TextUtils.isEmpty(it.title) }?.description
            // The struck-through total appears only when the anchor total differs from the total.
            val anchorTotal =
                if (cart.total == cart.anchorTotal) null else StringUtils.formatPrice(cart.anchorTotal)
            val total = StringUtils.formatPrice(cart.total)
            // Feeds the timer in cartExpirationObservable.
            val remainingTimeInMillis = TimeUnit.SECONDS.toMillis(cart.remainingSeconds)
            val priceRule = referenceData?.cartConfig?.shoppingCartPriceRuleNotification
            // True only when the price rule is active and its minimal amount is below the cart
            // total. Without loaded reference data, the rule is null and this is false.
            val showClosePriceRuleNotification = (priceRule?.active
                ?: false) && priceRule?.minimalAmount!! < cart.total
            list.add(
                CartDetailsItem(
                    detailsData = ExtraInfoNM.formatToListPair(cart.extraInfo),
                    freeShippingTitle = title,
                    freeShippingSubtitle = description,
                    showAutomatedDiscountMessage = showClosePriceRuleNotification
                )
            )
            CartDisplayData(
                total = numberOfItems,
                remainingTimeInMillis = remainingTimeInMillis,
                totalPriceFull = anchorTotal,
                totalPriceDiscounted = total,
                cartListItems = list
            )
        } ?: CartDisplayData.EMPTY_CART

        cartDisplayData = cartContent
        return cartContent
    }

    /**
     * Runs after the update succeeds, so currentCart already holds the new quantity, which is what
     * the events report. An increase sends add-to-cart events. A decrease sends a remove event
     * valued at quantity times price, and an Adjust removal of 1.
     */
    private fun trackChangeQuantity(displayItem: CartItem, isIncrease: Boolean, position: Int) {
        val cart = currentCart ?: return
        val actualItem = cart.items.find { it.id == displayItem.id && it.product != null } ?: return
        val quantity = actualItem.qty
        val product = actualItem.product!!
        if (isIncrease) {
            AddToCartAnalyticsHelper.trackAddToCart(
                analyticsTracker = analyticsTracker,
                userInteractor = userInteractor,
                languageInteractor = languageInteractor,
                product = product,
                option = product.option,
                quantity = quantity,
                position = position
            )
            adjustAnalyticsHelper.trackAddToCart(product)
        } else {
            val value = quantity * product.price
            val items = listOf(product.toATItem(option = product.option, quantity = quantity, position = position))
            val languageCode = languageInteractor.appLanguage.language
            analyticsTracker.trackRemoveFromCart(
                value.toDouble(),
                items,
                userInteractor.userId,
                AnalyticsConstants.mapLanguageCodeToEnum(languageCode)
            )
            adjustAnalyticsHelper.trackRemoveFromCart(product, 1)
        }
    }

    /**
     * Called before the removal request, so currentCart still contains the line. position is the
     * line's index in cart.items, and Adjust receives the line's full quantity.
     */
    private fun trackRemoveItem(displayItem: CartItem) {
        val cart = currentCart ?: return
        cart.items.forEachIndexed { position, item ->
            if (item.id == displayItem.id) {
                val quantity = item.qty
                val product = item.product!!
                val value = quantity * product.price
                val items =
                    listOf(
                        product.toATItem(
                            option = product.option,
                            quantity = quantity,
                            position = position
                        )
                    )
                val languageCode = languageInteractor.appLanguage.language
                analyticsTracker.trackRemoveFromCart(
                    value.toDouble(),
                    items,
                    userInteractor.userId,
                    AnalyticsConstants.mapLanguageCodeToEnum(languageCode)
                )
                adjustAnalyticsHelper.trackRemoveFromCart(product, quantity)
            }
        }
    }

    /**
     * For each category, sorted by id, that is short of its minimum basket amount, appends a
     * bolded "name: message" followed by a blank line. For example, a minimum of 30 with a total
     * of 25 leaves 5 and adds a message. The trailing separator is removed, and null means every
     * category meets its minimum.
     */
    private fun validateCart(cart: CartNM): CharSequence? {
        val errorMessages = SpannableStringBuilder()
        cart.categories?.let { categories ->
            categories.sortedBy { it.id }.forEach { category ->
                val minimumBasketAmount = category.minimumBasketAmount ?: 0.0
                val amountNeeded = minimumBasketAmount - category.totalPrice()
                if (amountNeeded > 0.0) {
                    errorMessages.append(
                        formatErrorMessage(category.name, category.minimumBasketAmountMessage)
                    )
                    errorMessages.append("\n\n")
                }
            }
        }
        return if (errorMessages.isNotBlank()) {
            errorMessages.removeSuffix("\n\n")
        } else {
            null
        }
    }

    /**
     * Whether the change is an increase is decided by comparing the row's previous quantity with
     * newQty. Analytics is sent only after the server accepts the change, and failures go to
     * onError as not recoverable.
     */
    fun changeQuantity(cartItemDisplayData: CartItem, newQty: Int, position: Int) {
        showLoading.value = true
        disposable.add(cartInteractor
            .updateCart(
                cartItemDisplayData.id,
                newQty,
                cartItemDisplayData.receiverName
            )
            .subscribeOn(Schedulers.io())
            .doOnNext { currentCart = it }
            .map { toDisplayData(it, currentSchedules) }
            .subscribe(
                {
                    subject.onNext(it)
                    trackChangeQuantity(cartItemDisplayData, cartItemDisplayData.quantity < newQty, position)
                },
                { onError(it, false) }
            ))
    }

    /**
     * Resends the row's current quantity so that only the receiver name changes.
     */
    fun changeReceiverName(cartItemDisplayData: CartItem) {
        showLoading.value = true
        disposable.add(cartInteractor
            .updateCart(
                cartItemDisplayData.id,
                cartItemDisplayData.quantity,
                cartItemDisplayData.receiverName
            )
            .subscribeOn(Schedulers.io())
            .doOnNext { currentCart = it }
            .map { toDisplayData(it, currentSchedules) }
            .subscribe(
                { subject.onNext(it) },
                { onError(it, false) }
            ))
    }

    /**
     * Validation runs before any request, so a short basket only shows the message. Otherwise the
     * receiver name is saved and goToCheckout continues with the returned cart, validating it
     * again and pushing fresh rows.
     */
    fun changeReceiverNameAndCheckout(activity: Activity, cartItemDisplayData: CartItem) {
        showLoading.value = true
        validateCart(currentCart!!)
            ?.let {
                showLoading.value = false
                error.value = ErrorTranslation.createWithMessage(it.toString())
            } ?: run {
            disposable.add(cartInteractor
                .updateCart(
                    cartItemDisplayData.id,
                    cartItemDisplayData.quantity,
                    cartItemDisplayData.receiverName
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { currentCart = it }
                .subscribe(
                    { goToCheckout(activity) },
                    { onError(it, false) }
                ))
        }
    }

    /**
     * Tracking happens before the request, so the removal event is sent even if the server call
     * fails.
     */
    fun deleteItem(cartItemDisplayData: CartItem) {
        trackRemoveItem(cartItemDisplayData)
        showLoading.value = true
        disposable.add(cartInteractor.removeFromCart(cartItemDisplayData.id)
            .subscribeOn(Schedulers.io())
            .doOnNext { currentCart = it }
            .map { toDisplayData(it, currentSchedules) }
            .subscribe(
                { subject.onNext(it) },
                { onError(it, false) }
            ))
    }

    /**
     * Pushing the rows hides the loader through displayData, and checkStockAndShowCheckout shows
     * it again. A logged-out user goes to login instead, and the result returns through
     * onActivityResult with REQUEST_LOGIN_REGISTER.
     */
    fun goToCheckout(activity: Activity) {
        showLoading.value = true
        validateCart(currentCart!!)
            ?.let {
                showLoading.value = false
                error.value = ErrorTranslation.createWithMessage(it.toString())
            } ?: run {
            subject.onNext(toDisplayData(currentCart!!, currentSchedules))

            if (userInteractor.isLoggedIn) {
                checkStockAndShowCheckout(activity)
            } else {
                isReturningFromActivityForResult = true
                activity.startActivityForResult(
                    LoginRegisterActivity.buildIntent(
                        activity,
                        "CART"
                    ), REQUEST_LOGIN_REGISTER
                )
            }
        }
    }

    /**
     * Only successful results from login or address selection act here. They reload the checkout,
     * take its cart and continue to the stock and address step. Cancelled results and other
     * request codes are ignored.
     */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int) {
        val isOkResult = resultCode == Activity.RESULT_OK
        when {
            requestCode in listOf(REQUEST_LOGIN_REGISTER, REQUEST_CHECKOUT_ADDRESS_SELECT) && isOkResult -> {
                // Coming back from  login/register or address editor with successful action.
                showLoading.value = true
                disposable.add(checkoutInteractor.getCheckout()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { currentCart = it.checkout.cart }
                    .subscribe(
                        { checkStockAndShowCheckout(activity) },
                        { onError(it, true) }
                    ))
            }
        }
    }

    /**
     * Disposes every pending request so that no callback writes state after the screen is gone.
     */
    override fun onCleared() {
        disposable.clear()
    }

    /**
     * Requires the category row to carry a sale type, since the !! throws otherwise. Opens that
     * sale by the category id.
     */
    fun onClick(context: Context, cartCategoryItem: CartCategoryItem) {
        val saleType = cartCategoryItem.saleType!!
        goToSale(context, saleType, null, null, cartCategoryItem.id)
    }

    fun onErrorDismissed(activity: Activity) {
        error.value = null
        if (isAddressError) {
            // The checkout failed because of a missing or invalid address,
            // so dismissing the error takes the user to the address selection.
            isAddressError = false
            // The flag makes the refresh on return skip, since onActivityResult handles a
            // successful address selection.
            isReturningFromActivityForResult = true
            activity.startActivityForResult(
                CheckoutAddressSelectActivity.newIntentForCheckout(activity, AddressType.SHIPPING, HashMap(), true),
                REQUEST_CHECKOUT_ADDRESS_SELECT
            )
        }
    }

    /**
     * For a StockError, stores the per-item errors and rebuilds rows from the current cart so
     * affected rows show their stock state. With no cart loaded, a generic message is shown
     * instead. Other handled errors are ignored here.
     */
    override fun onHandledErrorEmitted(error: HandledError) {
        when (error) {
            is StockError -> {
                stockErrors = error.context

                if (currentCart != null) {
                    subject.onNext(toDisplayData(currentCart!!, currentSchedules))
                } else {
                    this.error.value =
                        ErrorTranslation.createWithMessage(UiText.StringResource(R.string.generic_error_message))
                }
            }
        }
    }

    fun refreshData() {
        refreshData {}
    }

    /**
     * Returning from login or address selection consumes the flag and skips one reload. Otherwise
     * the cart reloads and a view-cart event is tracked with the loaded cart.
     */
    fun refreshDataWithTracking() {
        if (isReturningFromActivityForResult) {
            isReturningFromActivityForResult = false
        } else {
            refreshData { cart ->
                this.analyticsTracker.trackViewCart(
                    cart.total.toDouble(),
                    cart.atiItems,
                    userInteractor.userId,
                    AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.appLanguage.language)
                )
                this.adjustAnalyticsHelper.trackCart(cart)
            }
        }
    }

    /**
     * Loads reference data first, because the price-rule flag in toDisplayData reads it, then
     * takes the first checkout value. Schedules are always passed on as null. The cart is stored
     * and handed to the callback before rows are built, and a null cart throws at the !!.
     */
    private fun refreshData(onCartLoaded: (CartNM) -> Unit) {
        showLoading.value = true
        disposable.add(referenceDataInteractor.getReferenceData()
            .firstElement()
            .doOnSuccess { referenceData = it }
            .ignoreElement()
            .andThen(checkoutInteractor.getCheckout().firstOrError())
            .flatMap { checkout -> Single.just(checkout.checkout.cart to null) }
            .subscribeOn(Schedulers.io())
            .doOnSuccess { (cart, schedules) ->
                currentCart = cart
                currentSchedules = schedules
            }
            .doOnSuccess { (cart) -> onCartLoaded(cart!!) }
            .map { (cartNM, schedules) -> toDisplayData(cartNM!!, schedules) }
            .subscribe({ subject.onNext(it) }, { onError(it, true) }))
    }

    /**
     * Opens the screen for the line's product type. CITY and TRAVEL share one activity that takes
     * no option id, and an unknown type is logged and opens nothing. A row whose id is no longer
     * in the cart does nothing.
     */
    fun onClick(context: Context, cartItemDisplayData: CartItem) {
        val cartItem = currentCart!!.items.firstOrNull { it.id == cartItemDisplayData.id }

        cartItem?.let { item ->
            val product = item.product!!

            when (product.type) {
                SaleType.CITY,
                SaleType.TRAVEL -> {
                    TravelCityDealActivity.buildIntent(
                        context = context,
                        channelId = null,
                        channelSlug = null,
                        categoryId = product.categoryId,
                        productId = product.id
                    )
                }
                SaleType.PRODUCT -> {
                    ProductActivity.buildIntent(
                        context = context,
                        channelId = null,
                        channelSlug = null,
                        categoryId = product.categoryId,
                        productId = product.id,
                        optionId = item.optionId
                    )
                }
                SaleType.DEAL_OF_THE_DAY -> {
                    DotdActivity.buildIntent(
                        context = context,
                        channelId = null,
                        channelSlug = null,
                        categoryId = product.categoryId,
                        productId = product.id,
                        optionId = item.optionId
                    )
                }
                else -> {
                    Timber.e("Unknown product type")
                    null
                }
            }?.let {
                context.startActivity(it)
            }
        }
    }

    /**
     * Request codes tell onActivityResult which launched screen is returning.
     */
    companion object {
        private const val REQUEST_CHECKOUT_ADDRESS_SELECT = 1
        private const val REQUEST_LOGIN_REGISTER = 2
    }
}
