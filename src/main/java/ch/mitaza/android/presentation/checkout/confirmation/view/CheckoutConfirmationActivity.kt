/*
 * Runs the checkout confirmation screen. It renders the view model's display data into the
 * screen's sections, reacts once to each event carried in that data, and passes user actions back
 * to the view model. onCreate builds the binding and view model and wires the listeners. Each
 * subscribe call opens the data and handled-error streams and asks for a full refresh or a
 * conditional one. Two fields carry state between calls: firstLaunch controls the
 * hidden-views-plus-wait-dialog start, and lastHandledEvent stops an event from being handled
 * twice.
 */
package ch.mitaza.android.presentation.checkout.confirmation.view

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.Menu
import android.view.View
import ch.mitaza.android.R
import ch.mitaza.android.analyticsTracker.AnalyticsConstants
import ch.mitaza.android.databinding.ActivityCheckoutConfirmationBinding
import ch.mitaza.android.dialogs.InfoDialog
import ch.mitaza.android.networking.ErrorTranslation
import ch.mitaza.android.networking.models.DetailedErrorNM
import ch.mitaza.android.networking.models.ErrorNM
import ch.mitaza.android.networking.models.data.SaleType
import ch.mitaza.android.presentation.BaseToolbarActivity
import ch.mitaza.android.presentation.goToSaleIntent
import ch.mitaza.android.presentation.cart.view.CartActivity
import ch.mitaza.android.presentation.checkout.confirmation.data.CheckoutConfirmationDisplayData
import ch.mitaza.android.presentation.checkout.confirmation.data.CheckoutConfirmationEvent
import ch.mitaza.android.presentation.checkout.confirmation.viewmodel.CheckoutConfirmationViewModel
import ch.mitaza.android.presentation.customviews.checkoutitems.data.CheckoutItem
import ch.mitaza.android.presentation.customviews.checkoutitems.view.CheckoutItemsAdapter
import ch.mitaza.android.presentation.handlederror.AddressNotInRangeError
import ch.mitaza.android.presentation.handlederror.HandledError
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModel
import ch.mitaza.android.presentation.handlederror.StockError
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class CheckoutConfirmationActivity : BaseToolbarActivity() {
    private lateinit var binding: ActivityCheckoutConfirmationBinding

    private lateinit var viewModel: CheckoutConfirmationViewModel

    /**
     * Set to false at the end of the first subscribe call. Results reach updateUi only after a
     * post to the main thread, so updateUi always sees false here and reveals the views that
     * subscribe hid.
     */
    private var firstLaunch = true

    /**
     * Compared by reference, not equality. If later display data carries the same event object,
     * its dialog or navigation does not run again. A new event object with the same content still
     * counts as new.
     */
    private var lastHandledEvent: CheckoutConfirmationEvent? = null

    /**
     * Item taps do nothing. The min-amount "add more" action opens the sale for a result, and
     * onActivityResult then shows the wait dialog while the view model refreshes.
     */
    private val onCheckoutItemClick = object : CheckoutItemsAdapter.OnCheckoutItemClick {
        override fun onItemClick(item: CheckoutItem) = Unit
        override fun onMinAmountAddMoreClick(saleId: Long, saleType: SaleType) {
            // go to sale detail with request code -> refresh
            startActivityForResult(goToSaleIntent(this@CheckoutConfirmationActivity, saleType, null, null, saleId), REQUEST_CODE_GO_TO_SALE)
        }
    }

    companion object {
        /**
         * Lets onActivityResult recognise a return from the sale screen. Only this code shows the
         * wait dialog; every result is still forwarded to the view model.
         */
        private const val REQUEST_CODE_GO_TO_SALE = 8059

        fun buildIntent(context: Context): Intent {
            return Intent(context, CheckoutConfirmationActivity::class.java)
        }
    }

    /**
     * Both streams do their upstream work on the io scheduler and deliver on the main thread,
     * because updateUi and the dialogs touch views. A stream error goes to onError, which closes
     * the screen.
     */
    override fun subscribe(disposable: CompositeDisposable) {
        Timber.d("subscribe")
        disposable.add(
            viewModel.getData(resources)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { updateUi(it) },
                    { onError(it) }
                )
        )
        // A StockError opens the cart with the error's context so the user can fix quantities.
        // Every other handled error goes to the base class handler.
        disposable.add(
            viewModel.getHandledErrorsObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { error ->
                        if (error is StockError) {
                            // go to cart for updating items quantities
                            startActivity(CartActivity.buildIntent(this, error.context))
                        } else {
                            onHandledError(error)
                        }
                    },
                    { onError(it) }
                )
        )

        // The first call hides all sections behind the wait dialog and forces a refresh. Later
        // calls, such as after returning from another screen, leave the refresh decision to
        // refreshDataIfNeeded.
        if (firstLaunch) {
            showWaitDialog()
            hideViewsOnFirstLaunch(firstLaunch)
            viewModel.refreshData(firstLaunch)
        } else {
            viewModel.refreshDataIfNeeded()
        }
        firstLaunch = false
    }

    // on first launch we will hide all the views and show wait dialog while we are loading data
    private fun hideViewsOnFirstLaunch(firstLaunch: Boolean) {
        if (firstLaunch) {
            binding.deliveryAddressView.visibility = View.GONE
            binding.discountCodeView.visibility = View.GONE
            binding.hotlineView.visibility = View.GONE
            binding.paymentMethodView.visibility = View.GONE
            binding.checkoutItemsView.visibility = View.GONE
            binding.checkoutDetailsView.visibility = View.GONE
            binding.checkoutSummaryView.visibility = View.GONE
            binding.btnConfirm.visibility = View.GONE
        } else {
            binding.deliveryAddressView.visibility = View.VISIBLE
            binding.discountCodeView.visibility = View.VISIBLE
            binding.hotlineView.visibility = View.VISIBLE
            binding.paymentMethodView.visibility = View.VISIBLE
            binding.checkoutItemsView.visibility = View.VISIBLE
            binding.checkoutDetailsView.visibility = View.VISIBLE
            binding.checkoutSummaryView.visibility = View.VISIBLE
            binding.btnConfirm.visibility = View.VISIBLE
        }
    }

    /**
     * Fires when the countdown set in updateUi runs out, and leaves the checkout for the main
     * screen.
     */
    override fun onCountDownFinished() {
        super.onCountDownFinished()
        goToMainScreen()
    }

    /**
     * Fills every section from displayData, then handles the event if it is new, then updates the
     * gift-earned view. It finishes by hiding the wait dialog and revealing the sections, so the
     * first emission ends the loading state.
     */
    private fun updateUi(displayData: CheckoutConfirmationDisplayData) {
        Timber.d("updateUi: $displayData")
        binding.checkoutItemsView.setData(displayData.checkoutItemsDisplayData, onCheckoutItemClick)
        binding.hotlineView.setPhoneNumber(displayData.hotlinePhoneNumber)
        binding.paymentMethodView.setPaymentMethod(displayData.paymentType, displayData.paymentNumber)
        binding.deliveryAddressView.setAddresses(
            billingAddress = displayData.billingAddress,
            shippingAddress = displayData.shippingAddress,
            shippingWarningMessage = displayData.warningMessage
        )
        binding.checkoutDetailsView.setDisplayData(displayData.details)
        binding.checkoutSummaryView.setSummary(
            displayData.totalItemsCount,
            displayData.totalFullPrice,
            displayData.totalDiscountedPrice
        )
        binding.discountCodeView.setDiscountAndGifts(displayData.discountCode, displayData.giftsText)
        // Restarted on every emission with the newest remaining time, so each refresh resets the
        // countdown.
        binding.countDown.setRemainingTimeInMillis(displayData.remainingTimeInMillis) {
            onCountDownFinished()
        }

        // check for info events
        displayData.event?.let { event ->
            if (lastHandledEvent !== event) {
                lastHandledEvent = event
                when (event.type) {
                    CheckoutConfirmationEvent.Type.MISSING_ADDRESS -> {
                        // showErrorDialog returns null when event.error is null. In that case no
                        // dialog appears and the safe call skips the listener, so the address
                        // picker does not open.
                        showErrorDialog(event.error)?.setOnClickListener { _, _ ->
                            viewModel.changeShippingAddress(this, false)
                        }
                    }
                    CheckoutConfirmationEvent.Type.MISSING_PAYMENT -> {
                        showErrorDialog(event.error)?.setOnClickListener { _, _ ->
                            viewModel.changePaymentMethod(this)
                        }
                    }
                    CheckoutConfirmationEvent.Type.INVALID_DISCOUNT_CODE -> {
                        showErrorDialog(event.error)
                    }
                    // cartId and discountCode come from the same display data as the event, so the
                    // success screen receives the values that were confirmed.
                    CheckoutConfirmationEvent.Type.PAYMENT_SUCCESSFUL -> {
                        viewModel.goToSuccessScreen(
                            this,
                            event.transactionId,
                            displayData.cartId,
                            displayData.discountCode
                        )
                    }
                    CheckoutConfirmationEvent.Type.PAYMENT_FAILED,
                    CheckoutConfirmationEvent.Type.API_ERROR -> {
                        showErrorDialog(event.error)
                    }
                    CheckoutConfirmationEvent.Type.MIN_AMOUNT -> {
                        showMinAmountDialog(event.detailedErrorNM)
                    }
                    CheckoutConfirmationEvent.Type.ADDRESS_OUT_OF_RANGE -> {
                        showAddressOutOfRangeDialog(event.handledError)
                    }
                    // An empty checkout has nothing to confirm, so the screen goes to the main
                    // screen.
                    CheckoutConfirmationEvent.Type.EMPTY_CHECKOUT -> goToMainScreen()
                    else -> {}
                }
            }
        }
        binding.checkoutGiftEarned.setTexts(displayData.giftEarnedData)
        // The gift-earned texts are set even when the data is null; visibility alone decides
        // whether the view shows.
        binding.checkoutGiftEarned.visibility = if (displayData.giftEarnedData != null) View.VISIBLE else View.GONE
        hideWaitDialog()
        hideViewsOnFirstLaunch(firstLaunch)
        setOneSignalTriggers()
    }

    /**
     * Converts the network error into title, message and button text resolved against this
     * context. The shown dialog is returned so callers can attach a click listener. A null error
     * returns null and shows nothing.
     */
    private fun showErrorDialog(error: ErrorNM?): InfoDialog? {
        return if (error != null) {
            // translate techie error to user-friendly format
            val translatedError = ErrorTranslation.createFor(error)
            InfoDialog.newInstance(
                translatedError.title.asString(this),
                translatedError.message.asString(this),
                translatedError.buttonText.asString(this),
                null
            ).apply {
                show(supportFragmentManager, null)
            }
        } else {
            null
        }
    }

    /**
     * Not cancelable, so the user must press OK. OK takes the first id in minAmountSaleIds, asks
     * checkoutItemsView.positionOf for its position and uses that value directly as the vertical
     * target of the smooth scroll.
     */
    private fun showMinAmountDialog(detailedErrorNM: DetailedErrorNM?) {
        if (detailedErrorNM == null) return
        InfoDialog.newInstance(
            null,
            detailedErrorNM.message,
            getString(R.string.ok_button_label),
            null
        ).apply {
            isCancelable = false
            show(supportFragmentManager, null)
            setOnClickListener { _, _ ->
                // scroll to item
                val saleId = detailedErrorNM.minAmountSaleIds?.firstOrNull()
                val position = binding.checkoutItemsView.positionOf(saleId.orEmpty())
                binding.nestedScrollView.smoothScrollTo(0, position)
            }
        }
    }

    private fun showAddressOutOfRangeDialog(error: HandledError?) {
        if (error == null) return
        // Only AddressNotInRangeError is shown; any other HandledError type is ignored here.
        if (error is AddressNotInRangeError) {
            // Builds the error message, a blank line, then remove_items_message filled with the
            // restaurant names for the affected sales.
            val message = SpannableStringBuilder("${error.message}\n\n${getString(R.string.remove_items_message, viewModel.restaurantNames(error.saleIds))}")
            // Bolds only the leading error message. For example, a 7-character message makes
            // characters 0 to 7 bold and leaves the rest plain; a null message gives a zero-length
            // span.
            message.setSpan(StyleSpan(Typeface.BOLD), 0, error.message?.length ?: 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Three choices. Remove shows the wait dialog and passes the out-of-range sale ids as
            // a LongArray. Edit address hands over to the view model. Cancel only closes the
            // dialog.
            MaterialAlertDialogBuilder(this)
                .setMessage(message)
                .setPositiveButton(R.string.remove_items) { _, _ ->
                    showWaitDialog()
                    viewModel.removeItemsOutOfRange(error.saleIds.toLongArray())
                }
                .setNegativeButton(R.string.edit_address) { _, _ ->
                    viewModel.editAddress(this)
                }
                .setNeutralButton(android.R.string.cancel, null)
                .show()
        }
    }

    /**
     * Builds the view model directly from applicationComponent and wires each section's callbacks
     * to the private handlers below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCheckoutConfirmationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initToolbar(getString(R.string.checkout_confirmation_title))
        viewModel = CheckoutConfirmationViewModel(applicationComponent)

        binding.paymentMethodView.setOnPaymentMethodClickListener { onPaymentMethodClicked() }
        binding.deliveryAddressView.setOnBillingAddressChange { onBillingAddressChange() }
        binding.deliveryAddressView.setOnShippingAddressChange { onShippingAddressChange() }
        binding.deliveryAddressView.setOnSameAddressToggle { _, isChecked -> onSameAddressToggle(isChecked) }
        binding.discountCodeView.setOnDiscountCodeClickListener { onDiscountCodeClicked() }
        binding.discountCodeView.setOnSelectGiftClickListener { onSelectGiftClicked() }
        binding.discountCodeView.setOnRemoveDiscountCode { onRemoveDiscountCode() }
        binding.btnConfirm.setOnClickListener { onConfirmCheckout() }

        // Resets the per-instance state so a recreated activity starts again with hidden views and
        // a forced refresh.
        lastHandledEvent = null
        firstLaunch = true
        // Any touch on the scroll view hides the keyboard. Returning false leaves the touch
        // unconsumed, so scrolling still works.
        binding.nestedScrollView.setOnTouchListener { _, _ ->
            hideSoftKeyBoard()
            false
        }
    }

    private fun onPaymentMethodClicked() {
        viewModel.changePaymentMethod(this)
    }

    private fun onBillingAddressChange() {
        viewModel.changeBillingAddress(this)
    }

    private fun onShippingAddressChange() {
        // The same-address state is passed as the warning flag, so the view model knows whether
        // the shipping change also affects billing.
        val addWarning = binding.deliveryAddressView.useSameAddress()
        viewModel.changeShippingAddress(this, addWarning)
    }

    private fun onSameAddressToggle(useSameAddress: Boolean) {
        // Only switching to the same address starts a wait and an update; switching it off does
        // nothing here.
        if (useSameAddress) {
            showWaitDialog()
            viewModel.useSameAddress()
        }
    }

    private fun onDiscountCodeClicked() {
        viewModel.addDiscountCode(this)
    }

    private fun onSelectGiftClicked() {
        viewModel.selectGifts(this)
    }

    private fun onRemoveDiscountCode() {
        viewModel.removeDiscountCode(this)
    }

    /**
     * Without accepted terms, the screen scrolls to the bottom and animates the terms control, and
     * no wait dialog or confirm call is made.
     */
    private fun onConfirmCheckout() {
        if (!binding.checkoutDetailsView.didAcceptTermsAndConditions()) {
            binding.nestedScrollView.fullScroll(View.FOCUS_DOWN)
            binding.checkoutDetailsView.animateTermsAndConditions()
            return
        }
        showWaitDialog()
        viewModel.confirmCheckout(this)
    }

    /**
     * Second confirmation step: the entered pin and the JSON intent go back to confirmCheckout
     * behind a wait dialog.
     */
    override fun onPinEntered(pin: String?, intent: JsonObject?) {
        showWaitDialog()
        viewModel.confirmCheckout(this, pin, intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Timber.d("onActivityResult")
        if (requestCode == REQUEST_CODE_GO_TO_SALE) {
            showWaitDialog()
        }
        viewModel.onActivityResult(this, requestCode, resultCode, data)
    }

    /**
     * Any stream error logs, clears the wait dialog and shows a generic message whose OK button
     * closes the screen. The failed stream has ended, so the screen cannot recover in place.
     */
    override fun onError(error: Throwable) {
        Timber.e(error)
        hideWaitDialog()
        InfoDialog.newInstance(
            null,
            getString(R.string.generic_error_message),
            getString(R.string.ok_button_label),
            null
        ).apply {
            show(supportFragmentManager, null)
            setOnClickListener { _, _ ->
                finish()
            }
        }
    }

    /**
     * The checkout view model also serves as the handled-error view model the base class uses.
     */
    override fun getHandleErrorViewModel(): HandledErrorViewModel {
        return viewModel
    }

    // Explicitly remove cart icon in the toolbar
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // The safe call skips menus without a cart item.
        menu.findItem(R.id.action_cart)?.isVisible = false
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * super's result is ignored; returning true keeps the options menu displayed.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        return true
    }

    /**
     * Reports this screen to analytics as the checkout screen.
     */
    override fun getScreenName(): AnalyticsConstants.ScreenName {
        return AnalyticsConstants.ScreenName.CHECKOUT
    }
}
