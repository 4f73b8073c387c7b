/*
 * Lets the user pick a checkout payment method or enter a new credit card, and hands the choice
 * back to the calling screen as an activity result. buildIntent packs the method array and a
 * preselected id, and onCreate unpacks them into a PaymentMethodViewModel, wires the card input,
 * footer buttons and a card-scan sheet, then waits for the view model's data stream to reach
 * updateUi. A selection can come from the picker dialog, from new data, or from a typed card
 * number matching an item's detectionPattern. Each one goes through updateSelectedPaymentMethod,
 * which keeps selectedPaymentMethod, the view model and the header views in step, and save packs
 * the current choice into the result and finishes.
 */
package ch.mitaza.android.presentation.checkout.payment.view

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.transition.Fade
import androidx.transition.TransitionManager
import ch.mitaza.android.analyticsTracker.AnalyticsConstants
import ch.mitaza.android.databinding.ActivityPaymentMethodBinding
import ch.mitaza.android.dialogs.InfoDialog
import ch.mitaza.android.domain.payment.methods.PaymentMethod
import ch.mitaza.android.presentation.BaseToolbarActivity
import ch.mitaza.android.presentation.checkout.payment.data.CreditCardInfo
import ch.mitaza.android.presentation.checkout.payment.data.PaymentMethodDisplayData
import ch.mitaza.android.presentation.checkout.payment.data.PaymentMethodSpinnerItem
import ch.mitaza.android.presentation.checkout.payment.viewmodel.PaymentMethodViewModel
import ch.mitaza.android.R
import ch.mitaza.android.util.AndroidMUtils
import com.google.android.material.snackbar.Snackbar
import com.stripe.android.stripecardscan.cardscan.CardScanSheet
import com.stripe.android.stripecardscan.cardscan.CardScanSheetResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.regex.Pattern

class PaymentMethodActivity :
    BaseToolbarActivity() {

    /**
     * Last list handed to the picker; it is null until the first data arrives, and updateUi
     * compares against it to decide whether to rebuild the selection.
     */
    private var spinnerData: List<PaymentMethodSpinnerItem>? = null
    /**
     * Null until the first updateUi; save does nothing while it is null.
     */
    private var selectedPaymentMethod: PaymentMethodSpinnerItem? = null
    private lateinit var viewModel: PaymentMethodViewModel
    private lateinit var binding: ActivityPaymentMethodBinding
    private lateinit var ivIcon: ImageView
    private lateinit var tvText1: TextView
    private lateinit var tvText2: TextView
    private lateinit var creditCardInputView: CreditCardInputView
    private lateinit var llFakeSpinner: LinearLayout
    private lateinit var cardScanSheet: CardScanSheet

    /**
     * Kept so that choosing an item or confirming an alias deletion can dismiss the open picker.
     */
    private var dialog : PaymentPickerDialog? = null

    override fun getScreenName(): AnalyticsConstants.ScreenName = AnalyticsConstants.ScreenName.CHECKOUT_PAYMENT_METHOD

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPaymentMethodBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A completed scan writes the scanned number into the card field, a cancel is only logged,
        // and a failure is logged and shown as a short toast.
        val stripeScanResultCallback = CardScanSheet.CardScanResultCallback { cardScanResult ->
            when (cardScanResult) {
                is CardScanSheetResult.Completed -> {
                    Timber.d("Completed", cardScanResult.scannedCard.pan)
                    creditCardInputView.setCardNumber(cardScanResult.scannedCard.pan)
                }
                is CardScanSheetResult.Canceled -> {
                    Timber.d("Canceled", cardScanResult.reason)
                }
                is CardScanSheetResult.Failed -> {
                    Timber.e(cardScanResult.error.message)
                    Toast.makeText(this, "Scanning failed", Toast.LENGTH_SHORT).show()
                }
            }
        }

        // Created here rather than in startScan because it registers with activityResultRegistry,
        // which must happen before the activity is started.
        cardScanSheet = CardScanSheet.create(this, "stripe_key", stripeScanResultCallback, activityResultRegistry)

        initToolbar(getString(R.string.checkout_confirmation_title))

        val intentExtras = intent?.extras
        // A launch without the method array fails at once; a missing selected id only falls back
        // to Long.MIN_VALUE below.
        if (intentExtras == null || !intentExtras.containsKey(KEY_PAYMENT_METHODS)) {
            throw IllegalStateException("PaymentMethodActivity requires a list of PaymentMethods")
        }
        val selectedId = intentExtras.getLong(KEY_SELECTED_PAYMENT_METHOD_ID, Long.MIN_VALUE)
        // The array comes back as Parcelable elements, and each is cast to PaymentMethod, so any
        // other element type throws ClassCastException.
        val paymentMethods = intentExtras.getParcelableArray(KEY_PAYMENT_METHODS)!!.toList().map {
            it as PaymentMethod
        }.toTypedArray()
        viewModel = PaymentMethodViewModel(
            paymentMethods,
            selectedId,
            applicationComponent.provideReferenceDataInteractor(),
            applicationComponent.provideAvailablePaymentMethodInteractor(),
            applicationComponent.provideAliasInteractor()
        )

        // The non-null assertions crash onCreate if the layout lacks any of these ids.
        ivIcon = findViewById(R.id.icon)!!
        tvText1 = findViewById(R.id.tv_1)!!
        tvText2 = findViewById(R.id.tv_2)!!
        creditCardInputView = findViewById(R.id.credit_card_input)!!
        llFakeSpinner = findViewById(R.id.ll_fake_spinner)!!

        binding.llFooter.btnOk.setText(R.string.save_button_label)
        binding.llFooter.btnCancel.setText(R.string.cancel_button_label)

        creditCardInputView.setOnDoneListener { save() }
        creditCardInputView.setOnCCChange { onCCChange(it) }
        binding.llFooter.btnOk.setOnClickListener { save() }
        binding.llFooter.btnCancel.setOnClickListener { cancel() }
        creditCardInputView.setScanCardClickListener(object : CreditCardInputView.ScanCardClickListener {
            override fun onClick() {
                startScan()
            }
        })

        // Stays up until updateUi receives the first data.
        showWaitDialog()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only a grant for the camera request code retries the scan; a denial or an empty result
        // ends here.
        if (requestCode == MY_PERMISSIONS_REQUEST_MITAZA_CAMERA && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startScan()
        }
    }

    override fun refreshData() {
        viewModel.refreshData()
    }

    /**
     * Both streams are observed on the main thread because their handlers touch views; data
     * failures go to onError, while messages on the error stream show as a long snackbar.
     */
    override fun subscribe(disposable: CompositeDisposable) {
        disposable.add(
            viewModel.data
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::updateUi, ::onError)
        )

        disposable.add(
            viewModel.errors
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { message -> Snackbar.make(findViewById<View>(android.R.id.content)!!, message, Snackbar.LENGTH_LONG).show() },
                    { Timber.e(it) }
                )
        )
    }

    private fun updateUi(data: PaymentMethodDisplayData) {
        hideWaitDialog()

        // The selection is rebuilt only when the list itself changes: the first emission always
        // rebuilds, but a later emission with an equal list and a different selectedIndex leaves
        // the current selection alone.
        if (spinnerData == null || spinnerData != data.spinnerDisplayData) {
            spinnerData = data.spinnerDisplayData
            val index = data.selectedIndex
            // Requires a non-null list and a selectedIndex inside it, or this throws.
            val paymentMethod = data.spinnerDisplayData!![index]
            updateSelectedPaymentMethod(paymentMethod)

            if (paymentMethod.type === PaymentMethodSpinnerItem.Type.NEW) {
                val cc = data.creditCardInfo
                // Stored card info is applied when it is null or has content; an empty object
                // leaves the field as it is.
                if (cc == null || !cc.isEmpty) {
                    creditCardInputView.setCreditCardInfo(data.creditCardInfo)
                }
            }

            // Replaced on every rebuild; the picker reads spinnerData at click time.
            llFakeSpinner.setOnClickListener {
                dialog = PaymentPickerDialog()
                dialog?.setData(spinnerData!!, { onItemSelected(it) }, { onAliasDelete(it) })
                dialog?.show(supportFragmentManager, "payment_picker")
            }
        }

        setOneSignalTriggers()
    }

    /**
     * Returns silently when nothing is selected or the visible card form is invalid; a hidden form
     * skips validation.
     */
    private fun save() {
        if (selectedPaymentMethod == null) {
            return
        }
        if (creditCardInputView.visibility == View.VISIBLE) {
            if (!creditCardInputView.isInputValid) {
                return
            }
        }

        val selectedPaymentMethod = selectedPaymentMethod!!

        val creditCardInfo: CreditCardInfo? = creditCardInputView.creditCardInfo
        // The card's type is overwritten with the selected item's left text before it is packed.
        creditCardInfo?.type = selectedPaymentMethod.textLeft

        val result = Intent()
        // The view model turns the chosen item plus any card info into the returned payment
        // method.
        result.putExtra(KEY_SELECTED_PAYMENT_METHOD, viewModel.getSelectedPaymentMethod(selectedPaymentMethod, creditCardInfo))
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    /**
     * From M on, the sheet opens only if the permission check passes; otherwise the check gets the
     * request code, so a later grant re-enters here through onRequestPermissionsResult. Older
     * versions open the sheet directly.
     */
    private fun startScan() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (AndroidMUtils.checkPermissionsForMitaza(
                    Manifest.permission.CAMERA,
                    this,
                    MY_PERMISSIONS_REQUEST_MITAZA_CAMERA,
                    getString(R.string.external_storage_permission_required)
                )
            ) {
                cardScanSheet.present()
            }
        } else {
            cardScanSheet.present()
        }
    }

    private fun updateSelectedPaymentMethod(selectedPaymentMethod: PaymentMethodSpinnerItem) {
        this.selectedPaymentMethod = selectedPaymentMethod

        viewModel.onMethodSelected(selectedPaymentMethod)

        ivIcon.setImageResource(selectedPaymentMethod.icon)
        tvText1.text = selectedPaymentMethod.textLeftShort
        tvText2.text = selectedPaymentMethod.textRight

        // Starts a fade on the parent so the card form's show or hide below is animated.
        val root = creditCardInputView.parent as ViewGroup
        TransitionManager.beginDelayedTransition(root, Fade())

        val type = selectedPaymentMethod.type
        // The card form appears only for a new item that is a credit card, and takes its CVV
        // length, maximum number length and space positions from that item.
        if (type === PaymentMethodSpinnerItem.Type.NEW && selectedPaymentMethod.isCreditCard) {
            creditCardInputView.visibility = View.VISIBLE
            creditCardInputView.cvvLength = selectedPaymentMethod.cvvLength
            creditCardInputView.cardNumberMaxLength = selectedPaymentMethod.maxLengthNumber
            creditCardInputView.setCCSpaceIndices(selectedPaymentMethod.spaceIndices)
        } else {
            creditCardInputView.visibility = View.GONE
        }
    }

    private fun cancel() {
        finish()
    }

    fun onAliasDelete(item: PaymentMethodSpinnerItem) {
        val dialog = InfoDialog.newInstance(
            null, getString(R.string.cc_delete_confirmation, item.textRight),
            getString(R.string.ok_button_label),
            getString(android.R.string.cancel)
        )
        dialog.isCancelable = false
        dialog.show(supportFragmentManager, null)
        // Confirming closes the picker, shows the wait dialog and starts the deletion. RESULT_OK
        // is set without finishing, so a later cancel still returns OK, but without the
        // selected-method extra.
        dialog.setOnClickListener(DialogInterface.OnClickListener { _: DialogInterface, _: Int ->
            this.dialog?.dismiss()
            this.dialog = null
            showWaitDialog()
            viewModel.deleteAlias(item)
            setResult(Activity.RESULT_OK)
        })
    }

    /**
     * Picks the first item, in spinnerData order, whose detectionPattern finds a match anywhere in
     * the typed text; items without a pattern never match. If no item matches, or the match is
     * already selected, nothing changes, so the fade and the view-model call are not repeated on
     * every keystroke.
     */
    fun onCCChange(cc: String) {
        val paymentMethod: PaymentMethodSpinnerItem? = spinnerData?.firstOrNull { p: PaymentMethodSpinnerItem ->
            p.detectionPattern?.let { Pattern.compile(it).matcher(cc).find() } ?: false
        }

        if (paymentMethod != null && paymentMethod != selectedPaymentMethod) {
            updateSelectedPaymentMethod(paymentMethod)
        }
    }

    /**
     * The picker is closed before the selection is applied.
     */
    fun onItemSelected(item: PaymentMethodSpinnerItem) {
        dialog?.dismiss()
        dialog = null

        updateSelectedPaymentMethod(item)
    }

    companion object {
        private const val KEY_SELECTED_PAYMENT_METHOD = "key_selected_payment_method"
        internal const val KEY_SELECTED_PAYMENT_METHOD_ID = "key_selected_payment_method_id"
        internal const val KEY_PAYMENT_METHODS = "key_payment_methods"
        /**
         * Matched in onRequestPermissionsResult to recognise the camera grant.
         */
        private const val MY_PERMISSIONS_REQUEST_MITAZA_CAMERA = 341

        /**
         * Builds the intent that onCreate expects, with the methods as a parcelable array and the
         * id that should start out selected.
         */
        fun buildIntent(context: Context, paymentMethods: List<PaymentMethod>, selectedPaymentMethodId: Long): Intent {
            val intent = Intent(context, PaymentMethodActivity::class.java)
            intent.putExtra(KEY_PAYMENT_METHODS, paymentMethods.toTypedArray())
            intent.putExtra(KEY_SELECTED_PAYMENT_METHOD_ID, selectedPaymentMethodId)
            return intent
        }
    }


}
