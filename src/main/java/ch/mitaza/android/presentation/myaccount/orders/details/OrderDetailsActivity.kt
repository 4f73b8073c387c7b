/*
 * Shows one order's details, gets its PDF and links to tracking and returns. onCreate reads the
 * order and archive flag from the intent, builds the view model and sets up the item list. Since
 * viewModel is lateinit and only assigned in onCreate, subscribe must run after it. subscribe
 * redraws the screen through updateUi on each emitted OrderDetailsDisplayData. Download clicks,
 * merged with retries from the PDF dialog, go to the view model, and its ToUiEvent replies come
 * back to onPdfEvent.
 */
package ch.mitaza.android.presentation.myaccount.orders.details

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import ch.mitaza.android.R
import ch.mitaza.android.analyticsTracker.AnalyticsConstants
import ch.mitaza.android.databinding.ActivityOrderDetailsBinding
import ch.mitaza.android.dialogs.BottomSheetOrdersDialog
import ch.mitaza.android.dialogs.InfoDialog
import ch.mitaza.android.networking.models.account.OrderNM
import ch.mitaza.android.presentation.BaseToolbarActivity
import ch.mitaza.android.presentation.handlederror.HandledError
import ch.mitaza.android.presentation.myaccount.orders.list.viewmodel.OpenPdf
import ch.mitaza.android.presentation.myaccount.orders.list.viewmodel.OpenPdfUri
import ch.mitaza.android.presentation.myaccount.orders.list.viewmodel.ShowPdfDialog
import ch.mitaza.android.presentation.myaccount.orders.list.viewmodel.TryOpenPdf
import ch.mitaza.android.presentation.myaccount.orders.returns.make.OrderMakeReturnActivity
import ch.mitaza.android.presentation.uievents.fromui.FromUiEvent
import ch.mitaza.android.presentation.uievents.toui.ShowMessage
import ch.mitaza.android.presentation.uievents.toui.ToUiEvent
import ch.mitaza.android.util.StringUtils
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding3.view.clicks
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import timber.log.Timber

class OrderDetailsActivity : BaseToolbarActivity() {

    /**
     * PDF Save start --------------------------------------------------------------------------------
     */
    private var rxPermissions: RxPermissions? = null
    /**
     * Carries retry requests from the PDF info dialog's button. It is merged into the download
     * click stream, so the view model gets retries on the same input as clicks, and without the
     * one-second throttle.
     */
    private val pdfRetry = PublishSubject.create<TryOpenPdf>()
    /**
     * PDF Save end --------------------------------------------------------------------------------
     */

    private lateinit var viewModel: OrderDetailsViewModel

    private lateinit var orderNM: OrderNM

    /**
     * Created with the activity and attached in onCreate; it gets its items only when updateUi
     * submits them.
     */
    private val itemsAdapter = OrderDetailsAdapter()

    /**
     * Read from the intent in onCreate and passed to the view model; false when the extra is
     * absent.
     */
    private var isArchived: Boolean = false

    companion object {
        private const val EXTRA_ORDER = "order"
        private const val EXTRA_IS_ARCHIVED = "is_archived"
        /**
         * The order is put as a parcelable extra and may be null. The keys must match those read
         * back in onCreate.
         */
        fun buildIntent(context: Context, orderNM: OrderNM?, isArchived: Boolean): Intent {
            val intent = Intent(context, OrderDetailsActivity::class.java)
            intent.putExtra(EXTRA_ORDER, orderNM)
            intent.putExtra(EXTRA_IS_ARCHIVED, isArchived)
            return intent
        }
    }

    private lateinit var binding: ActivityOrderDetailsBinding


    override fun getScreenName(): AnalyticsConstants.ScreenName {
        return AnalyticsConstants.ScreenName.ACCOUNT_ORDER_DETAILS
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityOrderDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initToolbar(getString(R.string.overflow_my_account))

        // This local value shadows the orderNM field, which is only assigned later in updateUi
        // from the view model's data.
        val orderNM = intent?.extras?.getParcelable<OrderNM>(EXTRA_ORDER)
        // getBoolean already gives false for a missing key; the elvis covers an intent with no
        // extras at all.
        isArchived = intent.extras?.getBoolean(EXTRA_IS_ARCHIVED) ?: false
        viewModel = OrderDetailsViewModel(orderNM, isArchived, resources,
                applicationComponent)

        /**
         * PDF Save start --------------------------------------------------------------------------------
         */
        rxPermissions = RxPermissions(this)
        /**
         * PDF Save end --------------------------------------------------------------------------------
         */

        binding.rvItems.layoutManager = LinearLayoutManager(this)
        binding.rvItems.adapter = itemsAdapter
        // The list can change height with each submitted list, and nested scrolling is off so the
        // list does not start its own nested scroll inside the content area.
        binding.rvItems.setHasFixedSize(false)
        binding.rvItems.setNestedScrollingEnabled(false)

        binding.rvItems.addItemDecoration(
                DividerItemDecoration(this,
                        DividerItemDecoration.VERTICAL))

        // Uses the orderNM field, i.e. the order last passed to updateUi, not the intent extra.
        // updateUi shows this button only when returnProductAllowed is true.
        binding.btnReturn.setOnClickListener {
            val intent = OrderMakeReturnActivity.buildIntent(this, this.orderNM)
            startActivity(intent)
        }
    }

    /**
     * Hides the spinner before handing the error to the base class, whose result is returned
     * unchanged.
     */
    override fun onHandledError(handledError: HandledError): Boolean {
        binding.progressBar.visibility = View.GONE

        return super.onHandledError(handledError)
    }

    override fun subscribe(subscriptions: CompositeDisposable) {

        // Each emission redraws the whole screen; errors go to the base onError.
        subscriptions.add(viewModel.orderDetails
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ orderDetails -> updateUi(orderDetails) },
                { throwable -> onError(throwable) }))

        subscriptions.add(
            viewModel.handledErrorsObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handledError -> onHandledError(handledError) },
                    { throwable -> onError(throwable) }))

        // throttleFirst lets the first tap through and drops the rest for one second. Taps at
        // 0.0s, 0.4s and 1.2s give OpenPdf at 0.0s and 1.2s. The OpenPdf lambda reads the orderNM
        // field at tap time, after updateUi has made the button visible. An error ends this chain
        // and is only logged.
        subscriptions.add(
            viewModel.bindOpenPdfClicks(
                binding.btnDownload
                    .clicks()
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .map<FromUiEvent> { OpenPdf(orderNM) }
                    .mergeWith(pdfRetry)
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { uiEvent -> onPdfEvent(uiEvent) },
                    { throwable -> Timber.e(throwable) })
        )
    }

    /**
     * Only OpenPdfUri, ShowMessage and ShowPdfDialog are acted on; any other event is ignored.
     */
    private fun onPdfEvent(uiEvent: ToUiEvent) {
        if (uiEvent is OpenPdfUri) {
            openPdf(uiEvent)
        } else if (uiEvent is ShowMessage) {
            val message = uiEvent
            // A literal message wins over a string resource. If both are null, no snackbar is
            // shown.
            if (message.message != null) {
                Snackbar.make(findViewById<android.view.View>(android.R.id.content)!!,
                    message.message!!, Snackbar.LENGTH_LONG).show()
            } else if (message.messageRes != null) {
                Snackbar.make(findViewById<android.view.View>(android.R.id.content)!!,
                    message.messageRes!!, Snackbar.LENGTH_LONG).show()
            }
        } else if (uiEvent is ShowPdfDialog) {
            showPdfDialog(uiEvent)
        }
    }

    /**
     * Needed because the amounts below are built by joining "CHF " with formatted numbers.
     */
    @SuppressLint("SetTextI18n")
    private fun updateUi(orderDetailsDisplayData: OrderDetailsDisplayData) {
        // Stored for later use by the return button and the download click mapping.
        orderNM = orderDetailsDisplayData.orderNM
        Timber.d(orderNM.toString())

        binding.progressBar.visibility = View.GONE

        binding.nsvContent.visibility = View.VISIBLE
        binding.btnDownload.visibility = View.VISIBLE

        binding.tvOrderSubtitle.text = orderDetailsDisplayData.orderNM.statusLabel

        // Keeps only entries that have both a tracking number and a link. A null deliveryTracking
        // gives null here, and the button is hidden.
        val trackingList =
            orderNM.deliveryTracking?.filter { it.trackNumber != null && it.links != null }
        if (!trackingList.isNullOrEmpty()) {
            binding.btnTrackYourOrder.visibility = View.VISIBLE
            binding.btnTrackYourOrder.setOnClickListener { onTrackOrderClick(trackingList) }
        } else {
            binding.btnTrackYourOrder.visibility = View.GONE
        }

        binding.btnReturn.visibility =
            if (orderNM.returnProductAllowed) View.VISIBLE else View.GONE

        itemsAdapter.submitList(orderDetailsDisplayData.items)

        binding.tvOrderTitle.text =
            getString(R.string.invoice_number, orderDetailsDisplayData.orderNM.invoiceNumber)


        // Unused
        binding.tvOrder.visibility = View.GONE
        binding.tvTitleTrackingUrls.visibility = View.GONE
        binding.llTrackingUrls.visibility = View.GONE
        binding.verticalProgressView.visibility = View.GONE

        // tvOrder stays hidden, but its text is still built: invoice number if present, else
        // friendlyId, else id.
        if (orderNM.invoiceNumber != null) {
            binding.tvOrder.text =
                getString(R.string.invoice_number, orderNM.invoiceNumber)
        } else {
            binding.tvOrder.text =
                getString(R.string.order_number, orderNM.friendlyId ?: orderNM.id)
        }

        binding.tvCategory.text = orderNM.name
        binding.tvSubtotal.text = "CHF " + StringUtils.formatPrice(orderNM.subtotal)

        // Tax is shown only when positive, e.g. 0 hides both views and 7.5 shows "CHF " plus the
        // formatted amount.
        if (orderNM.taxAmount > 0) {
            binding.tvTaxLabel.visibility = View.VISIBLE
            binding.tvTax.visibility = View.VISIBLE
            binding.tvTax.text = "CHF " + StringUtils.formatPrice(orderNM.taxAmount)
        } else {
            binding.tvTaxLabel.visibility = View.GONE
            binding.tvTax.visibility = View.GONE
        }

        // Unlike tax and shipping, discount is shown for any value other than exactly 0f, so a
        // negative amount is also displayed.
        if (orderNM.discountAmount == 0f) {
            binding.tvDiscount.visibility = View.GONE
            binding.tvDiscountLabel.visibility = View.GONE
        } else {
            binding.tvDiscount.visibility = View.VISIBLE
            binding.tvDiscountLabel.visibility = View.VISIBLE
            binding.tvDiscount.text = "CHF " + StringUtils.formatPrice(orderNM.discountAmount)
        }

        // Shipping follows the same rule as tax: shown only when greater than zero.
        if (orderNM.shippingAmount > 0) {
            binding.tvDeliveryLabel.visibility = View.VISIBLE
            binding.tvDelivery.visibility = View.VISIBLE
            binding.tvDelivery.text = "CHF " + StringUtils.formatPrice(orderNM.shippingAmount)
        } else {
            binding.tvDeliveryLabel.visibility = View.GONE
            binding.tvDelivery.visibility = View.GONE
        }

        // The total is always shown, whatever the other amounts are.
        binding.tvTotal.text = "CHF " + StringUtils.formatPrice(orderNM.total)
    }

    /**
     * A single entry opens its link directly, and two or more open the bottom sheet. An empty list
     * does not reach this method because the button is hidden then.
     */
    private fun onTrackOrderClick(trackingList: List<OrderNM.Tracking>) {
        if (trackingList.size == 1) {
            with(trackingList[0]) {
                val i = Intent(Intent.ACTION_VIEW)
                // The whole links value is parsed as one URI.
                i.data = Uri.parse(links)
                startActivity(i)
            }
        } else {
            popUpOrdersSheet(trackingList)
        }

    }

    /**
     * The file is exposed through FileProvider under the authority packageName + ".fileprovider",
     * which has to match a provider declared for the app. The read grant lets the viewer open the
     * content URI. Any exception from startActivity, such as no app able to show PDFs, becomes a
     * short toast.
     */
    private fun openPdf(uiEvent: OpenPdfUri) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.setDataAndType(
            FileProvider.getUriForFile(
                this,
                applicationContext.packageName + ".fileprovider",
                uiEvent.pdfFile
            ),
            "application/pdf"
        )
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        try {
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(this, R.string.msg_no_pdf_app_found, Toast.LENGTH_SHORT).show()
        }
    }

    private fun popUpOrdersSheet(data: List<OrderNM.Tracking>) {
        // Copies the list into an ArrayList, the type newInstance takes.
        val bottomsheet = BottomSheetOrdersDialog.newInstance(ArrayList(data))
        bottomsheet.show(supportFragmentManager, null)
    }

    /**
     * Literal texts are used when a literal message exists. Otherwise resources are resolved, with
     * the title optional. With neither, the dialog gets null title and message.
     */
    private fun showPdfDialog(uiEvent: ShowPdfDialog) {
        val title: String?
        val message: String?

        if (uiEvent.message != null) {
            title = uiEvent.title
            message = uiEvent.message
        } else if (uiEvent.messageRes != null) {
            title = if (uiEvent.titleRes != null) getString(uiEvent.titleRes!!) else null
            message = getString(uiEvent.messageRes!!)
        } else {
            message = null
            title = null
        }

        val infoDialog = InfoDialog.newInstance(
            title, message, getString(R.string.ok_button_label),
            null
        )
        // Not cancelable, so the dialog closes only through its button, which always sends a
        // retry.
        infoDialog.isCancelable = false
        infoDialog.show(supportFragmentManager, null)
        // Pressing OK pushes TryOpenPdf for this order into pdfRetry. It then flows back through
        // bindOpenPdfClicks and can lead to another OpenPdfUri or dialog.
        infoDialog.setOnClickListener { _, _ ->
            pdfRetry.onNext(
                TryOpenPdf(uiEvent.orderId)
            )
        }
    }
}
