/*
 * Runs the checkout confirmation screen. refreshData loads the checkout, syncs payment methods
 * against reference data, assembles a CheckoutConfirmationDisplayData through the extract helpers
 * and pushes it into the subject that getData returns. User actions open other screens with fixed
 * request codes, and onActivityResult sends each returning code back into a refresh, sometimes
 * with a fresh SWISS_BILLING availability check. confirmCheckout checks the address and payment
 * method, syncs address and notes, runs the payment and turns each payment event into a refresh
 * that carries a confirmation event. The mutable fields hold the cached checkout, payment method
 * provider, current selection and resources, and all of these paths share them. So getData must
 * have stored resources before a refresh formats gift or payment-method text, and a refresh must
 * have finished before the change and confirm actions run.
 */
package ch.mitaza.android.presentation.checkout.confirmation.viewmodel

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import ch.mitaza.android.R
import ch.mitaza.android.analytics.OneSignalHelper
import ch.mitaza.android.dagger.components.ApplicationComponent
import ch.mitaza.android.dialogs.InfoDialog
import ch.mitaza.android.domain.payment.PaymentEvent
import ch.mitaza.android.domain.payment.PaymentInteractor
import ch.mitaza.android.domain.payment.methods.AliasPaymentMethod
import ch.mitaza.android.domain.payment.methods.NewPaymentMethod
import ch.mitaza.android.domain.payment.methods.PaymentMethod
import ch.mitaza.android.domain.payment.methods.PaymentMethodProvider
import ch.mitaza.android.networking.models.DetailedErrorNM
import ch.mitaza.android.networking.models.ErrorNM
import ch.mitaza.android.networking.models.cart.ExtraInfoNM
import ch.mitaza.android.networking.models.toDetailedError
import ch.mitaza.android.networking.models.address.AddressNM
import ch.mitaza.android.networking.models.cart.CheckoutAndTokenNM
import ch.mitaza.android.networking.models.cart.CheckoutNM
import ch.mitaza.android.presentation.MitaZaActivity
import ch.mitaza.android.presentation.MaintenanceActivity
import ch.mitaza.android.presentation.address.AddressType
import ch.mitaza.android.presentation.address.change.view.ChangeAddressActivity
import ch.mitaza.android.presentation.address.select.view.CheckoutAddressSelectActivity
import ch.mitaza.android.presentation.checkout.confirmation.data.CheckoutConfirmationAddress
import ch.mitaza.android.presentation.checkout.confirmation.data.CheckoutConfirmationDisplayData
import ch.mitaza.android.presentation.checkout.confirmation.data.CheckoutConfirmationEvent
import ch.mitaza.android.presentation.checkout.discountcode.view.DiscountCodeActivity
import ch.mitaza.android.presentation.checkout.gifts.view.GiftSelectActivity
import ch.mitaza.android.presentation.checkout.payment.view.PaymentMethodActivity
import ch.mitaza.android.presentation.checkout.success.view.CheckoutSuccessActivity
import ch.mitaza.android.presentation.customviews.GiftEarnedView
import ch.mitaza.android.presentation.customviews.checkoutitems.data.CheckoutItem
import ch.mitaza.android.presentation.customviews.checkoutitems.data.CheckoutItemsDisplayData
import ch.mitaza.android.presentation.handlederror.AddressNotInRangeError
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModelImpl
import ch.mitaza.android.util.StringUtils
import ch.mitaza.android.util.languagesAsFlags
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.TimeUnit
import retrofit2.HttpException
import timber.log.Timber

/**
 * The view model for the checkout confirmation screen. Catches API
 * errors and outputs a [CheckoutConfirmationDisplayData] object as the view model data.
 */
class CheckoutConfirmationViewModel(applicationComponent: ApplicationComponent) : HandledErrorViewModelImpl() {

    private val checkoutInteractor = applicationComponent.provideCheckoutInteractor()
    private val userInteractor = applicationComponent.provideUserInteractor()
    private val availablePaymentMethodInteractor = applicationComponent.provideAvailablePaymentMethodInteractor()
    private val checkoutAddressInteractor = applicationComponent.provideCheckoutAddressInteractor()
    private val paymentInteractor = PaymentInteractor(applicationComponent)
    private val adjustAnalyticsHelper = applicationComponent.provideAdjustAnalyticsHelper()
    private val cartInteractor = applicationComponent.provideCartInteractor()
    private val referenceDataInteractor = applicationComponent.provideReferenceDataInteractor()

    /**
     * The screen subscribes on an io thread and asks for the first refresh at once: the last state
     * is kept, so a refresh that lands before the subscription is still shown. After onError it
     * stays terminated and ignores later onNext calls.
     */
    private val subject: Subject<CheckoutConfirmationDisplayData> = BehaviorSubject.create<CheckoutConfirmationDisplayData>()

    /**
     * Created on the first refresh in updatePaymentMethod and updated in place on later ones.
     * changePaymentMethod and extractPartialDisplayData dereference it with !!, so both need at
     * least one finished refresh.
     */
    private var paymentMethodProvider: PaymentMethodProvider? = null
    /**
     * Written only when the loaded cart has items, so an emptied cart keeps the id of the last
     * non-empty one. extractSummary passes this value, possibly null, to the summary.
     */
    private var cartId: String? = null
    /**
     * Written in refreshData's first doOnNext on the io chain, and read by the UI-driven methods
     * through checkoutNM. It stays null until the first checkout arrives.
     */
    private var checkoutAndTokenNM: CheckoutAndTokenNM? = null
    /**
     * Null means nothing is chosen. It is set from the picker's result, defaulted to the first
     * alias in extractPaymentMethod, cleared when its alias disappears in updatePaymentMethod, and
     * cleared when the SWISS_BILLING rule in extractPaymentMethod fires.
     */
    private var selectedPaymentMethod: PaymentMethod? = null
    /**
     * Set by refreshDataWithPaymentMethodCheck and reset when the user picks a method.
     * extractPaymentMethod clears the selection whenever this is true and the availability value
     * it receives is false.
     */
    private var wasSwissBilling = false
    /**
     * Stored by getData and dereferenced with !! for the gift labels and the choose-a-method text,
     * so getData has to run before any refresh reaches those branches.
     */
    private var resources: Resources? = null

    /**
     * Null until a refresh has stored a checkout-and-token pair. Every read goes through the
     * latest stored value.
     */
    private val checkoutNM: CheckoutNM?
        get() = checkoutAndTokenNM?.checkout

    /**
     * Only stores resources and hands back the shared subject; it starts no load itself. Every
     * caller gets the same stream, so a refresh must be triggered separately for data to flow.
     */
    fun getData(resources: Resources): Observable<CheckoutConfirmationDisplayData> {
        this.resources = resources
        return subject
    }

    /**
     * onActivityResult handles 8057 as the discount-code result, where a non-OK result may carry a
     * key_error extra.
     */
    fun addDiscountCode(mitaZaActivity: MitaZaActivity) {
        val intent = DiscountCodeActivity.buildIntent(mitaZaActivity)
        mitaZaActivity.startActivityForResult(intent, 8057)
    }

    /**
     * Passes the cart's category id-to-name map so the address screen can work with the cart's
     * categories. 8056 is also used by changeShippingAddress, so both results go through the same
     * branches.
     */
    fun changeBillingAddress(mitaZaActivity: MitaZaActivity) {
        mitaZaActivity.showWaitDialog()
        val intent = CheckoutAddressSelectActivity.newIntentForCheckout(
            mitaZaActivity,
            AddressType.BILLING,
            checkoutToHashMap(checkoutNM),
            false
        )
        mitaZaActivity.startActivityForResult(intent, 8056)
    }

    /**
     * The analytics call runs only when a checkout is cached and then requires its cart to be
     * non-null. paymentMethodProvider is dereferenced with !!, so a refresh must have completed.
     */
    fun changePaymentMethod(mitaZaActivity: MitaZaActivity) {
        mitaZaActivity.showWaitDialog()
        checkoutNM?.apply { adjustAnalyticsHelper.trackAddPayment(cart!!) }

        val paymentMethodsLocal = paymentMethodProvider!!.allPaymentMethods
        // Long.MIN_VALUE is passed when nothing is selected, so the picker always receives an id.
        val selectedPaymentMethodId =
            if (selectedPaymentMethod != null) selectedPaymentMethod!!.id else Long.MIN_VALUE
        mitaZaActivity.startActivityForResult(
            PaymentMethodActivity.buildIntent(mitaZaActivity, paymentMethodsLocal, selectedPaymentMethodId),
            8055
        )
    }

    /**
     * greenEnabled goes unchanged to the address screen. The result returns under 8056, like a
     * billing change, and a SWISS_BILLING selection is then re-checked.
     */
    fun changeShippingAddress(mitaZaActivity: MitaZaActivity, greenEnabled: Boolean) {
        mitaZaActivity.showWaitDialog()
        val intent = CheckoutAddressSelectActivity.newIntentForCheckout(
            mitaZaActivity,
            AddressType.SHIPPING,
            checkoutToHashMap(checkoutNM),
            greenEnabled
        )
        mitaZaActivity.startActivityForResult(intent, 8056)
    }

    /**
     * Will have multiple outcomes:
     *
     * - Ask for more data from user (selecting an address or a payment method).
     * - Redo the current cart flow if some categories are out of delivery range after address chosen
     * - Payment process launched if everything is correct. In that case it
     * returns either a success payment or a failed payment.
     *
     * @param activity activity used to launch the payment
     * @param otpInput Optional OTP string that has been entered by customer to confirm payment
     * @param errorContext Optional error context of a previous payment attempt
     */
    fun confirmCheckout(activity: MitaZaActivity, otpInput: String? = null, errorContext: JsonObject? = null) {
        // The checks run in order and stop at the first problem. A missing shipping address is
        // reported before a missing payment method, and each problem becomes a refresh with an
        // event rather than a payment.
        val resources = activity.resources
        val checkout = checkoutNM
        // Throws if no checkout is cached yet. A present shipping address is the only address this
        // method requires.
        if (checkout!!.shippingAddress == null) {
            // deliveryAddress is mandatory.
            val missingAddressWarning = resources.getString(
                R.string.msg_add_address
            )
            refreshData(CheckoutConfirmationEvent.createMissingAddressError(missingAddressWarning))
            return
        }

        // A zero total needs no method. For example, with total 0f this check passes even when
        // selectedPaymentMethod is null, and performPayment later receives null because of the
        // same 0f test.
        if (selectedPaymentMethod == null && checkoutNM!!.cart.total != 0f) {
            // Missing a pm, notify user
            val missingPaymentMethodWarning = resources.getString(
                R.string.choose_payment_method_warning
            )
            refreshData(CheckoutConfirmationEvent.createMissingPaymentError(missingPaymentMethodWarning))
            return
        }

        // Only an OTP retry builds a context: the given context or, failing that, the one from
        // getLastATOErrorContext. Gson's addProperty writes otpInput into that JsonObject in
        // place. If neither context exists, errorCtx stays null and the call runs as a first
        // attempt.
        val errorCtx = if (otpInput != null) {
            // Use error context from method or from last transaction attempt (if available).
            // Add OTP code to extra info.
            (errorContext ?: getLastATOErrorContext())?.apply {
                addProperty("otpInput", otpInput)
            }
        } else null

        // A first attempt syncs delivery address and notes on io, and a sync error is mapped by
        // doOnError before the payment chain continues. A retry with a context skips the sync and
        // calls performPayment directly.
        val payment =
            if (errorCtx == null)
                checkoutAddressInteractor.syncDeliveryAddressAndNotes()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(this::doOnError)
                    .andThen(
                        paymentInteractor.performPayment(
                            if (checkout.cart.total == 0f) null else selectedPaymentMethod,
                            activity,
                            errorCtx
                        )
                    )
            else paymentInteractor.performPayment(
                if (checkout.cart.total == 0f) null else selectedPaymentMethod,
                activity,
                errorCtx
            )

        // Every event refreshes the screen so the reloaded checkout arrives together with the
        // event. Types other than SUCCESS and FAILED refresh with no event.
        payment.subscribe { event ->
            Timber.d("Payment event: $event")
            when (event.type) {
                PaymentEvent.Type.SUCCESS -> {
                    adjustAnalyticsHelper.trackTransaction(checkoutNM!!)
                    refreshData(CheckoutConfirmationEvent.createSuccessfulPayment(event.transactionId))
                }
                PaymentEvent.Type.FAILED -> {
                    // An HTTP failure that handleError accepts produces no event here. Any other
                    // failure puts errorMessage into a new ErrorNM for a failed-payment event.
                    val handled = event.httpException != null && handleError(event.httpException)
                    if (!handled) {
                        val errorNM = ErrorNM()
                        errorNM.message = event.errorMessage
                        refreshData(CheckoutConfirmationEvent.createFailedPayment(errorNM))
                    }
                }
                else -> refreshData()
            }
        }
    }

    /**
     * The cached shipping address may be null here. A result under 8060, whatever its code, shows
     * a wait dialog and refreshes.
     */
    fun editAddress(mitaZaActivity: MitaZaActivity) {
        val intent =
            ChangeAddressActivity.buildIntent(mitaZaActivity, checkoutNM?.shippingAddress, AddressType.SHIPPING, false)
        mitaZaActivity.startActivityForResult(intent, 8060)
    }

    fun goToSuccessScreen(
        activity: Activity,
        orderId: String?,
        deliveryAddress: String?,
        deliveryDate: String?
    ) {
        // Clear order notes (once success screen is shown)
        checkoutAddressInteractor.resetDeliveryNotes()
        // The delivery notes were reset on the line above, before the success screen starts.
        val intent = CheckoutSuccessActivity.buildIntent(activity, orderId, deliveryAddress, deliveryDate)
        activity.startActivity(intent)
    }

    /**
     * Each request code maps to one reaction. Most end in a refresh, which pushes new display
     * data; the final branch only hides the wait dialog.
     */
    fun onActivityResult(
        mitaZaActivity: MitaZaActivity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // A fresh pick replaces the selection and clears wasSwissBilling. That stops
        // extractPaymentMethod from clearing this new choice on the next refresh.
        if (requestCode == 8055 && resultCode == Activity.RESULT_OK) {
            selectedPaymentMethod = data?.getParcelableExtra("key_selected_payment_method")
            wasSwissBilling = false
            refreshData()
        } else if (requestCode == 8056 && resultCode == Activity.RESULT_OK) {
            // After an address change, a SWISS_BILLING selection reloads with an availability
            // check; any other selection just reloads.
            if (selectedPaymentMethod?.dataTransType == PaymentMethodType.SWISS_BILLING) {
                refreshDataWithPaymentMethodCheck()
            } else {
                refreshData()
            }
        } else if (requestCode == 8056 && resultCode == 88) {
            // Result code 88 with an items_to_remove array removes those items through
            // removeItemsOutOfRange, which refreshes afterwards. Without the array this branch
            // does nothing.
            val idsToRemove = data?.getLongArrayExtra("items_to_remove")
            if (idsToRemove != null) {
                mitaZaActivity.showWaitDialog()
                removeItemsOutOfRange(idsToRemove)
            }
        } else if (requestCode == 8057) {
            if (resultCode == Activity.RESULT_OK) {
                if (selectedPaymentMethod?.dataTransType == PaymentMethodType.SWISS_BILLING) {
                    refreshDataWithPaymentMethodCheck()
                } else {
                    refreshData()
                }
            } else {
                // A non-OK discount result shows the invalid-code event only when the extras
                // contain key_error, whose parcelable is then required. Otherwise only the wait
                // dialog is hidden.
                if (data?.extras != null && data.extras!!.containsKey("key_error")) {
                    val error: ErrorNM = data.extras!!.getParcelable("key_error")!!
                    refreshData(CheckoutConfirmationEvent.createInvalidDiscountCodeError(error))
                } else {
                    mitaZaActivity.hideWaitDialog()
                }
            }
        } else if (requestCode == 8058 && resultCode == Activity.RESULT_OK) {
            if (selectedPaymentMethod?.dataTransType == PaymentMethodType.SWISS_BILLING) {
                refreshDataWithPaymentMethodCheck()
            } else {
                refreshData()
            }
        } else if (requestCode == 8059) {
            // Refreshes for any result code, with no payment check.
            refreshData()
        } else if (requestCode == 8060) {
            mitaZaActivity.showWaitDialog()
            refreshData()
        } else if (requestCode != MaintenanceActivity.REQUEST_CODE) {
            mitaZaActivity.hideWaitDialog()
        }
    }

    /**
     * Public entry point: loads with no event, a logging-only tracker and no SWISS_BILLING check.
     */
    fun refreshData() {
        refreshData(null)
    }

    fun refreshData(force: Boolean) {
        refreshData(null, { Timber.d("No tracking") }, false)
    }

    /**
     * Refreshes data if the checkout or the payment methods are not loaded yet.
     */
    fun refreshDataIfNeeded() {
        // Check if we missed loading some of this/too late from caller onCreate/onResume
        if (checkoutNM == null || paymentMethodProvider == null) {
            refreshData()
        }
    }

    /**
     * applyDiscount(null) removes the code. On success, a dialog whose button refreshes is shown,
     * and a SWISS_BILLING selection also triggers an availability-checked refresh at once.
     */
    fun removeDiscountCode(mitaZaActivity: MitaZaActivity) {
        mitaZaActivity.showWaitDialog()
        checkoutInteractor.applyDiscount(null)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { message: String ->
                    showDialog(
                        mitaZaActivity,
                        mitaZaActivity.getString(R.string.dialog_success_title),
                        message
                    )

                    // If payment method selected is SwissBilling then re-check availability.
                    if (selectedPaymentMethod?.dataTransType == PaymentMethodType.SWISS_BILLING) {
                        refreshDataWithPaymentMethodCheck()
                    }
                },
                { e: Throwable? ->
                    mitaZaActivity.hideWaitDialog()
                    // On failure the wait dialog is hidden and a generic error is shown. The
                    // dialog's button still refreshes, because showDialog attaches a refresh to
                    // every dialog it shows.
                    val title = mitaZaActivity.getString(R.string.form_error_title)
                    showDialog(
                        mitaZaActivity,
                        title,
                        mitaZaActivity.getString(
                            R.string.generic_error_message
                        )
                    )
                    Timber.e(e, "Error removing discount code")
                }
            )
    }

    /**
     * Removes the given items from the cart and refreshes the data afterwards.
     */
    fun removeItemsOutOfRange(itemsToRemove: LongArray) {
        // Refreshes on success and on error alike, so the screen reloads the cart's current state
        // either way. The removal error itself is not shown to the user.
        cartInteractor.removeFromCart(itemsToRemove.toList())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                refreshData()
            }) {
                refreshData()
            }
    }

    /**
     * Convenience helper method.
     */
    fun restaurantNames(saleIds: List<Long>): String {
        // Sale ids are matched against the cart's category ids, so only an id that equals a
        // category id gets a name.
        val categorySaleIds = checkoutToHashMap(checkoutNM)
        val stringBuilder = StringBuilder().append('\n')

        // Unknown sale ids become empty names; each name gets its own bullet. Example: ids [1, 2]
        // named "A" and "B" give "\n\n- A \n- B".
        return saleIds
            .map { saleId -> categorySaleIds[saleId] ?: "" }
            .joinToString(" ") { saleName -> "\n- $saleName" }
            .let { saleNamesFormatted ->
                stringBuilder.append(saleNamesFormatted).toString()
            }
    }

    /**
     * The result returns under 8058. An OK result reloads, with an availability check if
     * SWISS_BILLING is selected.
     */
    fun selectGifts(mitazaActivity: MitaZaActivity) {
        mitazaActivity.showWaitDialog()
        mitazaActivity.startActivityForResult(
            GiftSelectActivity.newIntent(mitazaActivity),
            8058
        )
    }

    /**
     * Sets billing address to be the same as shipping address.
     */
    fun useSameAddress() {
        // With a shipping address, its id is sent as the billing address and the refresh runs
        // after the call succeeds. Without one, only a refresh happens. Errors go to handleError
        // with false as the second argument.
        checkoutNM?.shippingAddress
            ?.apply {
                // The id is dereferenced with !!, so a shipping address without an id throws here.
                checkoutAddressInteractor.setBillingAddress(id!!)
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        { refreshData() },
                        { error -> handleError(error, false) }
                    )
            } ?: refreshData()
    }

    /**
     * blockingFirst waits for the first emission on the calling thread, so it must not run on the
     * main thread. refreshData calls it only inside fromCallable in its io-subscribed chain.
     */
    private fun checkSwissBillingStillAvailable(): Boolean =
        availablePaymentMethodInteractor.isSwissBillingAvailable()
            .blockingFirst()

    /**
     * Null names become empty strings, and duplicate ids keep the last category. A missing
     * checkout, cart or category list yields an empty map. Example: categories (1, "A") and (2,
     * null) give {1="A", 2=""}.
     */
    private fun checkoutToHashMap(checkoutNM: CheckoutNM?): HashMap<Long, String> =
        checkoutNM?.cart?.categories?.let { categories ->
            categories.associate { category -> category.id to (category.name ?: "") }
                .let { map -> HashMap(map) }
        } ?: hashMapOf()

    /**
     * Maps a checkout error to the matching confirmation event.
     */
    private fun doOnError(error: Throwable) {
        if (error is HttpException) {
            val detailed = error.toDetailedError()
            // The order of the cases matters. A stock error goes to handleError first, then the
            // minimum-amount code, then the geo-perimeter code, but only when saleIds is present.
            // Anything else, including a body that yields no detailed error, becomes a generic API
            // error with the detailed message or null.
            when {
                detailed?.errorCode() == DetailedErrorNM.CHECKOUT_STOCK_ERROR -> handleError(error)
                detailed != null && detailed.errorCode() == DetailedErrorNM.CHECKOUT_SALE_TOTAL_AMOUNT_LOWER_THAN_MINIMAL_AMOUNT_IDENTIFIER ->
                    refreshData(CheckoutConfirmationEvent.createMinAmountError(detailed))
                detailed?.error != null && detailed.error.code == DetailedErrorNM.CHECKOUT_ADDRESS_NOT_IN_GEO_PERIMETER_MESSAGE_IDENTIFIER && detailed.saleIds != null ->
                    refreshData(CheckoutConfirmationEvent.createAddressOutOfRangeError(AddressNotInRangeError(detailed.saleIds!!, error, null, detailed.message, null)))
                else ->
                    refreshData(CheckoutConfirmationEvent.createApiError(detailed?.message))
            }
        } else {
            refreshData(CheckoutConfirmationEvent.createApiError(error.message))
        }
    }

    /**
     * Builds one flat list: a header for each category, followed by that category's items. The
     * list and the cart's totalItems go into the builder.
     */
    private fun extractCheckoutItemsData(
        checkoutNM: CheckoutAndTokenNM,
        builder: CheckoutConfirmationDisplayData.Builder
    ) {
        val checkoutInnerNM = checkoutNM.checkout
        val checkoutItems = mutableListOf<CheckoutItem>()
        // Categories are sorted by saleType before the list is built. The !! throws when the cart
        // has no category list, and the results of both map calls are discarded because items are
        // added through apply.
        checkoutInnerNM.cart.categories?.sortedBy { it.saleType }!!.map { category ->
            checkoutItems.apply {
                // A header shows a warning only when the checkout's detailed error carries the
                // geo-perimeter code and its saleIds include this category's id.
                CheckoutItem.CategoryHeader(
                    category.id,
                    category.saleType,
                    category.name,
                    showWarning = checkoutNM.detailedError?.error?.code == DetailedErrorNM.CHECKOUT_ADDRESS_NOT_IN_GEO_PERIMETER_MESSAGE_IDENTIFIER
                            && checkoutNM.detailedError?.saleIds?.contains(category.id) == true,
                    minAmountMessage = category.minimumBasketAmountMessage
                ).also(::add)
            }
            category.items.map { checkoutItem ->
                val checkoutItemProduct = checkoutItem.product!!
                val selectedOption = checkoutItem.selectedOption
                val itemId = checkoutItem.id
                val image = checkoutItemProduct.images?.firstOrNull()
                val title = checkoutItemProduct.title
                // Options marked as unique size get no subtitle.
                val subtitle =
                    if (selectedOption != null && !selectedOption.isUniqueSize)
                        selectedOption.name
                    else null
                val quantity = checkoutItem.qty
                // Both prices are unit price times quantity. Example: anchor 12.0, price 10.0, qty
                // 2 gives 24.0 struck out and 20.0 current. Equal totals or a non-positive anchor
                // total show only the current price.
                val priceWithoutDiscount = checkoutItemProduct.anchorPrice * quantity
                val priceWithDiscount = checkoutItemProduct.price * quantity
                val priceWithoutDiscountFormatted =
                    if (priceWithoutDiscount == priceWithDiscount || !(priceWithoutDiscount > 0f)) null
                    else StringUtils.formatPrice(priceWithoutDiscount)
                val priceWithDiscountFormatted = StringUtils.formatPrice(priceWithDiscount)

                checkoutItems.apply {
                    // The boolean argument is true when the line's discounted total is exactly 0f.
                    // The product's delivery info is used in preference to the category's delivery
                    // date.
                    CheckoutItem.Regular(
                        itemId,
                        image,
                        title,
                        subtitle,
                        quantity,
                        priceWithoutDiscountFormatted,
                        priceWithDiscountFormatted,
                        checkoutItem.giftReceiverName,
                        priceWithDiscount == 0f,
                        checkoutItemProduct.deliveryInfo ?: category.deliveryDate
                    ).also(::add)
                }
            }
        }
        val data = CheckoutItemsDisplayData(
            checkoutItems,
            checkoutInnerNM.cart.totalItems
        )
        builder.withCheckoutItems(data)
    }

    private fun extractDeliveryAddress(
        checkoutNM: CheckoutNM,
        builder: CheckoutConfirmationDisplayData.Builder
    ) {
        // A null address becomes the matching empty billing or shipping variant, so the builder
        // never receives null.
        val billingAddress = toCheckoutAddress(true, checkoutNM.billingAddress)
        val deliveryAddress = toCheckoutAddress(false, checkoutNM.shippingAddress)
        // Runs on every refresh that has a shipping address, sending its first and last name
        // through sendName each time.
        checkoutNM.shippingAddress?.apply {
            OneSignalHelper.sendName(firstName, lastName)
        }
        builder.withAddresses(billingAddress, deliveryAddress)
    }

    private fun extractDetails(
        checkoutNM: CheckoutNM,
        builder: CheckoutConfirmationDisplayData.Builder
    ) {
        // formatToListPair turns the cart's raw extra info into the list of pairs that the details
        // section takes.
        val rawDetails = checkoutNM.cart.extraInfo
        val extraInfoAsListPair = ExtraInfoNM.formatToListPair(rawDetails)
        builder.withDetails(extraInfoAsListPair)
    }

    private fun extractDiscountCodeAndGifts(
        checkoutNM: CheckoutNM,
        builder: CheckoutConfirmationDisplayData.Builder
    ) {
        builder.withDiscountCode(checkoutNM.discountCode)

        // extract gifts + how many selected and available
        checkoutNM.availableGift?.apply {
            // Gift text is built only for a non-empty list, by joining the available-count plural
            // and the selected-count plural. Example: 3 gifts with 1 selected use the quantity-3
            // and quantity-1 forms. resources must already be set.
            if (size > 0) {
                val selected = count { it.isSelected }
                resources!!.apply {
                    getQuantityString(
                        R.plurals.gifts_label_available,
                        checkoutNM.availableGift!!.size,
                        checkoutNM.availableGift.let { it!!.size }
                    )
                        .plus(
                            getQuantityString(
                                R.plurals.gifts_label_selected,
                                selected,
                                selected
                            )
                        )
                        .also {
                            builder.withGifts(it)
                        }
                }
            }
        }
    }

    /**
     * Every extractor below dereferences the cached checkout, and the payment extractor needs the
     * provider. refreshData calls this only after storing the checkout and running
     * updatePaymentMethod.
     */
    private fun extractPartialDisplayData(swissBillingAvailable: Boolean): CheckoutConfirmationDisplayData.Builder {
        val builder = CheckoutConfirmationDisplayData.Builder()

        extractPaymentMethod(
            swissBillingAvailable = swissBillingAvailable,
            paymentMethodProvider = paymentMethodProvider!!,
            builder = builder
        )

        extractCheckoutItemsData(
            checkoutNM = checkoutAndTokenNM!!,
            builder = builder
        )

        extractDeliveryAddress(
            checkoutNM = checkoutNM!!,
            builder = builder
        )

        extractDetails(
            checkoutNM = checkoutNM!!,
            builder = builder
        )

        extractSummary(
            checkoutNM = checkoutNM!!,
            builder = builder
        )

        extractTimeLeft(
            checkoutNM = checkoutNM!!,
            builder = builder
        )

        extractDiscountCodeAndGifts(
            checkoutNM = checkoutNM!!,
            builder = builder
        )

        builder.withWarningMessage(checkoutAndTokenNM?.addressWarningMessage)

        // Cart message (e.g. gift earned)
        checkoutNM?.cart?.messages?.giftEarned?.also { message ->
            if (
                message.cart?.label?.isNotBlank() == true
            ) {
                // Gift-earned texts are added only when the earned-gift message has a non-blank
                // cart label.
                builder.withGiftEarnedTexts(
                    GiftEarnedView.Data(
                        label = message.cart.label,
                        subLabel = message.cart.subLabel,
                        value = message.value
                    )
                )
            }
        }

        return builder
    }

    private fun extractPaymentMethod(
        swissBillingAvailable: Boolean,
        paymentMethodProvider: PaymentMethodProvider,
        builder: CheckoutConfirmationDisplayData.Builder
    ) {
        val aliases = paymentMethodProvider.aliasPaymentMethods

        // When this fires, the selection is cleared and the choose-a-method prompt is shown in its
        // place.
        val shouldResetSelectedPaymentMethod = wasSwissBilling && !swissBillingAvailable
        if (shouldResetSelectedPaymentMethod) {

            selectedPaymentMethod = null
            builder.withPaymentMethod(resources!!.getString(R.string.checkout_choose_payment_type), null)

        } else {
            if (selectedPaymentMethod != null) {

                selectedPaymentMethod!!.displayType
                    .let {
                        // Only alias methods carry a card number; other methods show just their
                        // display type.
                        val cardNumber =
                            if (selectedPaymentMethod is AliasPaymentMethod) (selectedPaymentMethod as AliasPaymentMethod).cardNumber
                            else null
                        builder
                            .withPaymentMethod(it, cardNumber)
                    }

            } else {

                // With no selection, the first alias is shown and written back to
                // selectedPaymentMethod, so confirmCheckout can pay with it without the picker
                // being opened.
                if (!aliases.isNullOrEmpty()) {
                    val defaultAlias = aliases!![0]
                    builder.withPaymentMethod(defaultAlias.displayType, defaultAlias.cardNumber)
                    // Setting default payment method
                    selectedPaymentMethod = defaultAlias
                } else {
                    // No payment method, make user choose one
                    builder.withPaymentMethod(resources!!.getString(R.string.checkout_choose_payment_type), null)
                }
            }
        }
    }

    private fun extractSummary(
        checkoutNM: CheckoutNM,
        builder: CheckoutConfirmationDisplayData.Builder
    ) {
        val cart = checkoutNM.cart
        // Positional destructuring takes the cart's fifth, sixth and seventh components as
        // discounted price, undiscounted price and item count. It therefore depends on the
        // property order of the cart class.
        val (_, _, _, _, priceWithDiscount, priceWithoutDiscount, totalItems) = cart
        // The undiscounted price is shown only when it differs. For example, 50 and 45 show both,
        // while 45 and 45 show only the discounted price.
        val priceWithoutDiscountFormatted =
            if (priceWithDiscount == priceWithoutDiscount) null
            else StringUtils.formatPrice(priceWithoutDiscount)
        builder.withSummary(
            cartId,
            totalItems,
            priceWithoutDiscountFormatted,
            StringUtils.formatPrice(priceWithDiscount)
        )
    }

    private fun extractTimeLeft(
        checkoutNM: CheckoutNM,
        builder: CheckoutConfirmationDisplayData.Builder
    ) {
        val cart = checkoutNM.cart
        // Seconds become milliseconds, e.g. 90 gives 90000.
        val remainingSeconds = cart.remainingSeconds
        builder.withRemainingMillis(TimeUnit.SECONDS.toMillis(remainingSeconds.toLong()))
    }

    private fun refreshData(
        event: CheckoutConfirmationEvent? = null,
        refreshTracker: (CheckoutNM) -> Unit = { Timber.d("No tracking") },
        requirePaymentCheck: Boolean = false
    ) {
        Timber.d("refreshData: %s, %s, %s", event, refreshTracker, requirePaymentCheck)
        // The checkout is stored before anything else so later steps and UI actions see it. The
        // tracker then runs, and updatePaymentMethod syncs the provider and selection before
        // extraction.
        val checkout = checkoutInteractor.checkout
            .doOnNext {
                checkoutAndTokenNM = it
                if (it.checkout.cart.totalItems > 0)
                    cartId = it.checkout.cart.id
            }
            .doOnNext { t -> refreshTracker(t.checkout) }
            .flatMap { updatePaymentMethod(it) }
            .run {
                // With a check, extraction runs inside fromCallable so the blocking SWISS_BILLING
                // query happens within the io chain. Without one, false is passed as the
                // availability.
                if (requirePaymentCheck) flatMap {
                    Observable.fromCallable {
                        extractPartialDisplayData(checkSwissBillingStillAvailable())
                    }
                }
                else map {
                    extractPartialDisplayData(false)
                }
            }
            .map { builder -> builder.withEvent(event) }
            .flatMap { builder ->
                referenceDataInteractor.referenceData.map { referenceDataNM ->
                    builder.withHotlineNumber(referenceDataNM.contactPhone)
                    // The hotline number and driver-language flags come from reference data after
                    // the event has been attached.
                    builder.withAddressNotesFlags(referenceDataNM.driverLanguages?.languagesAsFlags())
                }
            }
            .subscribeOn(Schedulers.io())
        checkout.subscribe(
            { builder ->
                // Check if the cart has been emptied by other application
                if (!builder.hasEvent() && checkoutNM!!.cart.items.isEmpty()) {
                    // The empty-checkout event is set only when no event is present, so a payment
                    // or error event is never overwritten by it.
                    builder.withEvent(
                        CheckoutConfirmationEvent.createEmptyCheckout()
                    )
                }
                subject.onNext(builder.build())
            },
            { error ->
                val manuallyHandled = handleError(error)
                // Only errors that handleError does not accept reach the subject.
                if (!manuallyHandled) {
                    subject.onError(error)
                }
            })
    }

    /**
     * Sets wasSwissBilling before refreshing so extractPaymentMethod can clear the selection if
     * the check reports SWISS_BILLING unavailable.
     */
    private fun refreshDataWithPaymentMethodCheck() {
        wasSwissBilling = true
        refreshData(null, { Timber.d("No tracking") }, requirePaymentCheck = true)
    }

    private fun showDialog(activity: MitaZaActivity, title: String, message: String) {
        InfoDialog.newInstance(
            title,
            message,
            activity.getString(R.string.ok_button_label),
            null
        )
            .apply {
                // Back and outside taps cannot dismiss the dialog. Its button always triggers a
                // refresh, which reloads the screen after a discount change.
                isCancelable = false
                show(activity.supportFragmentManager, null)
                setOnClickListener { _, _ ->
                    // We ensure we have either all data necessary or it will recall
                    refreshData()
                }
            }
    }

    private fun toCheckoutAddress(isBilling: Boolean, addressNM: AddressNM?): CheckoutConfirmationAddress =
        addressNM?.run {
            // Names and postcode with city are joined by a space, e.g. firstName "A" and lastName
            // "B" give "A B". A null id is passed on as -1.
            val name = "$firstName $lastName"
            val address = fullAddress
            val postcodeAndCity = "$postcode $city"
            when {
                isBilling -> CheckoutConfirmationAddress.createBillingAddress(
                    id ?: -1L,
                    name,
                    address,
                    postcodeAndCity
                )
                else -> CheckoutConfirmationAddress.createShippingAddress(
                    id ?: -1L,
                    name,
                    address,
                    postcodeAndCity
                )
            }
        } ?: when {
            isBilling -> CheckoutConfirmationAddress.createEmptyBillingAddress()
            else -> CheckoutConfirmationAddress.createEmptyShippingAddress()
        }

    private fun updatePaymentMethod(checkoutNM: CheckoutAndTokenNM): Observable<CheckoutAndTokenNM> {

        return referenceDataInteractor.referenceData
            .subscribeOn(Schedulers.io())
            .map { referenceData ->
                if (paymentMethodProvider == null) paymentMethodProvider = PaymentMethodProvider(checkoutNM.checkout, referenceData)
                else {
                    paymentMethodProvider!!.updateAliasPaymentMethods(checkoutNM.checkout, referenceData)

                    // Check if user deleted the alias PM that is currently set as selected.
                    val aliases = paymentMethodProvider?.aliasPaymentMethods ?: emptyList()
                    // A selected alias whose id is missing from the refreshed alias list is
                    // cleared, for example one removed elsewhere. Non-alias selections are kept.
                    if (selectedPaymentMethod != null) {
                        if (selectedPaymentMethod is AliasPaymentMethod &&
                            !aliases.any { alias -> alias.id == selectedPaymentMethod!!.id }
                        ) {
                            selectedPaymentMethod = null
                        }
                    }
                }

                // In case this is a newly added pm registration (and there is a chance alias was already registered)
                when (val sel = selectedPaymentMethod) {
                    is NewPaymentMethod -> paymentMethodProvider!!.updateNewCreditCard(sel)
                    else -> 0
                }

                // The same checkout is passed on unchanged so refreshData's chain continues with
                // it. The when above is kept only for its side effect on a NewPaymentMethod
                // selection.
                checkoutNM
            }
    }

    companion object

}
