/*
 * Shows the shopping cart: the activity gets a CartViewModel from a factory, reads optional stock
 * errors from its launching intent, and draws CartScreen with Compose, sending each user action
 * either to the view model or into navigation. A gift receiver name being typed is held in two
 * fields and only handed to the view model when the edit is committed or when checkout is pressed,
 * so pending text is not lost. In subscribe, handled errors and cart expiration are observed on
 * the main thread, and then the view model is refreshed with tracking; expiration closes the
 * screen.
 */
package ch.mitaza.android.presentation.cart.view

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModelProvider
import ch.mitaza.android.analyticsTracker.AnalyticsConstants
import ch.mitaza.android.dagger.components.ApplicationComponent
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor
import ch.mitaza.android.notificationcenter.domain.NotificationCenterInteractor
import ch.mitaza.android.presentation.MitaZaActivity
import ch.mitaza.android.presentation.cart.data.CartCategoryItem
import ch.mitaza.android.presentation.cart.data.CartItem
import ch.mitaza.android.presentation.cart.data.OnCartItemListener
import ch.mitaza.android.presentation.cart.viewmodel.CartViewModel
import ch.mitaza.android.presentation.cart.viewmodel.CartViewModelFactory
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModel
import ch.mitaza.android.presentation.handlederror.StockError
import ch.mitaza.android.presentation.main.view.MainActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class CartActivity : MitaZaActivity() {

    internal lateinit var viewModel: CartViewModel
    /**
     * Latest text of the gift receiver field being edited, or null when no edit is pending; it is
     * always set and cleared together with the item field below.
     */
    private var currentlyChangingGiftReceiver: String? = null
    private var currentlyChangingCartItemDisplayData: CartItem? = null

    /**
     * Handed to CartScreen; item and category events go straight to the view model, except the
     * gift receiver events, which also keep the pending-edit fields in step.
     */
    private val onCartItemListener = object : OnCartItemListener {
        override fun onCategoryClick(cartCategoryItem: CartCategoryItem) {
            viewModel.onClick(this@CartActivity, cartCategoryItem)
        }

        override fun onChangeQuantity(cartItemDisplayData: CartItem, qtyOld: Int, qtyNew: Int) {
            viewModel.changeQuantity(cartItemDisplayData, qtyOld, qtyNew)
        }

        override fun onDelete(cartItemDisplayData: CartItem) {
            viewModel.deleteItem(cartItemDisplayData)
        }

        override fun onGiftReceiverChange(cartItemDisplayData: CartItem, newReceiverName: String) {
            // The item is changed in place before it reaches the view model, and the buffer is
            // cleared because the edit is now committed.
            cartItemDisplayData.receiverName = newReceiverName
            viewModel.changeReceiverName(cartItemDisplayData)
            currentlyChangingGiftReceiver = null
            currentlyChangingCartItemDisplayData = null
        }

        // Runs on each text change and overwrites both fields, so only the last edited item is
        // kept; text typed into item A and left uncommitted is dropped once item B is edited.
        override fun onGiftReceiverChanging(cartItemDisplayData: CartItem, newReceiverName: TextFieldValue) {
            currentlyChangingGiftReceiver = newReceiverName.text
            currentlyChangingCartItemDisplayData = cartItemDisplayData
        }

        override fun onItemClick(cartItemDisplayData: CartItem) {
            viewModel.onClick(this@CartActivity, cartItemDisplayData)
        }
    }

    internal fun onContinueShopping() {
        finish()
    }

    private fun onCountDownFinished() {
        finish()
    }

    /**
     * The mutable fields are copied to locals so the null checks smart-cast; the combined path is
     * used only when both are non-null.
     */
    internal fun onGoToCheckout() {
        val currentReceiverName = currentlyChangingGiftReceiver
        val currentCartItem = currentlyChangingCartItemDisplayData
        if (currentReceiverName != null && currentCartItem != null) {
            currentCartItem.receiverName = currentReceiverName
            // The pending name is written to the item first so that checkout goes ahead with the
            // typed name rather than the last committed one.
            viewModel.changeReceiverNameAndCheckout(this, currentCartItem)
        } else {
            viewModel.goToCheckout(this)
        }
    }

    internal fun onSaveOnShippingClick() {
        val intent = MainActivity.buildIntent(this, null, null)
        // NEW_TASK with CLEAR_TASK empties the current task, so MainActivity becomes its root and
        // the cart and every screen below it are removed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    companion object {
        fun buildIntent(context: Context): Intent {
            return buildIntent(context, null)
        }

        /**
         * A null list adds no extra, while an empty list still adds one; the list is copied
         * because putParcelableArrayListExtra needs an ArrayList. CLEAR_TOP finishes any
         * activities above an existing CartActivity instead of stacking a second one.
         */
        fun buildIntent(context: Context, stockErrors: List<StockError.Item>?): Intent {
            val i = Intent(context, CartActivity::class.java)
            stockErrors?.let {
                // This key must match the one read back in onCreate.
                i.putParcelableArrayListExtra("stock_error", ArrayList(it))
            }
            i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            return i
        }
    }

    override fun getHandleErrorViewModel(): HandledErrorViewModel {
        return viewModel
    }

    override fun getScreenName(): AnalyticsConstants.ScreenName {
        return AnalyticsConstants.ScreenName.CART
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.onActivityResult(this, requestCode, resultCode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val applicationComponent: ApplicationComponent = getApplicationComponent()
        val factory = CartViewModelFactory(applicationComponent)
        viewModel = ViewModelProvider(this, factory).get(CartViewModel::class.java)
        val referenceDataInteractor: ReferenceDataInteractor = getApplicationComponent().provideReferenceDataInteractor()
        val notificationCenterInteractor: NotificationCenterInteractor = getApplicationComponent().provideNotificationCenterInteractor()
        // From API 33 the typed overload is used and older versions fall back to the deprecated
        // one; both give null when the extra is absent, so stockErrors may be null.
        @Suppress("DEPRECATION")
        val stockErrors = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableArrayListExtra("stock_error", StockError.Item::class.java)
        } else {
            intent.getParcelableArrayListExtra("stock_error")
        }
        viewModel.stockErrors = stockErrors

        setContent {
            // Starts as null and only holds cart data once the observable emits.
            val displayData by viewModel.displayData.subscribeAsState(null)
            val focusManager = LocalFocusManager.current
            // The checkout callback clears keyboard focus before onGoToCheckout reads the buffered
            // receiver name.
            CartScreen(
                referenceDataInteractor = referenceDataInteractor,
                notificationCenterInteractor = notificationCenterInteractor,
                showLoading = viewModel.showLoading.value,
                data = displayData,
                spanCount = 1,
                onCartItemListener = onCartItemListener,
                onSaveOnShippingClick = {
                    onSaveOnShippingClick()
                },
                onGoToCheckout = {
                    focusManager.clearFocus()
                    onGoToCheckout()
                },
                onContinueShopping = {
                    onContinueShopping()
                },
                onBackIconClick = {
                    onBackPressed()
                },
                translation = viewModel.error.value,
                onErrorDismissed = {
                    viewModel.onErrorDismissed(this)
                },
            )
        }
    }

    override fun onStart() {
        super.onStart()
        setOneSignalTriggers()
    }

    override fun subscribe(disposable: CompositeDisposable) {
        // Work is subscribed on the io scheduler and delivered on the main thread; stream errors
        // go to onError.
        disposable.add(
            viewModel.handledErrorsObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { handledError -> onHandledError(handledError) },
                    { throwable -> onError(throwable) }
                )
        )

        // Only a true emission closes the screen; a false one is ignored and errors are only
        // logged, so the cart stays open.
        disposable.add(
            viewModel.cartExpirationObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { finished ->
                        if (finished) {
                            onCountDownFinished()
                        }
                    },
                    { throwable -> Timber.e(throwable) }
                )
        )

        // Runs on every subscribe call, after both subscriptions have been added to the
        // disposable.
        viewModel.refreshDataWithTracking()
    }

    override fun refreshData() {
        // Unlike the refresh in subscribe, this one calls the view model's refresh without
        // tracking.
        viewModel.refreshData()
    }
}
