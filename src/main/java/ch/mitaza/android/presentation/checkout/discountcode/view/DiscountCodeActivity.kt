/*
 * Shows a dialog-style screen anchored near the bottom, where the user types a discount code and
 * then confirms or cancels. On confirm, the field is first checked for blank text. The trimmed
 * code then goes to the view model, and its event stream is observed on the main thread. A failure
 * event shows an error dialog and keeps the screen open. A success event sets RESULT_OK and
 * finishes the activity from the success dialog's callback. Cancel returns RESULT_CANCELED at
 * once. The view model is created in onCreate, so onOk depends on onCreate having run first.
 */
package ch.mitaza.android.presentation.checkout.discountcode.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View

import ch.mitaza.android.R
import ch.mitaza.android.analyticsTracker.AnalyticsConstants
import ch.mitaza.android.databinding.DiscountCodeDialogLayoutBinding
import ch.mitaza.android.presentation.MitaZaActivity
import ch.mitaza.android.presentation.checkout.discountcode.data.DiscountCodeEvent
import ch.mitaza.android.presentation.checkout.discountcode.viewmodel.DiscountCodeViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DiscountCodeActivity : MitaZaActivity() {

    companion object {
        fun buildIntent(context: Context): Intent {
            return Intent(context, DiscountCodeActivity::class.java)
        }
    }

    private lateinit var binding: DiscountCodeDialogLayoutBinding
    private var viewModel: DiscountCodeViewModel? = null

    /**
     * Valid Input:
     *
     * returns true -> valid
     * returns false -> invalid (error shown on the field, which gets focus)
     */
    private val isInputValid: Boolean
        get() {
            // Blank means empty or whitespace only, so "   " is rejected. A null message clears
            // any earlier error on the field.
            val emptyFieldErrorMessage = if (binding.etDiscountCode.text.isBlank()) {
                getString(R.string.empty_field_error_message)
            } else {
                null
            }
            binding.etDiscountCode.error = emptyFieldErrorMessage
            if (emptyFieldErrorMessage != null)
                binding.etDiscountCode.requestFocus()
            return emptyFieldErrorMessage == null
        }


    private fun onCancel() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun onOk() {
        if (isInputValid) {
            showWaitDialog()
            // The code is trimmed before sending, so " ABC " is sent as "ABC". The wait dialog is
            // hidden before either branch handles the event.
            addSubscription(viewModel!!.applyDiscountCode(binding.etDiscountCode.text.toString().trim())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ event ->
                        hideWaitDialog()
                        if (event.type == DiscountCodeEvent.Type.FAILED)
                            showErrorDialog(event.message)
                        else {
                            // The result is set before the dialog opens, so it is already in place
                            // when finish runs from the dialog callback.
                            setResult(Activity.RESULT_OK)
                            showSuccessDialog(event.message) { _, _ -> finish() }
                        }
                    }, { throwable -> onError(throwable) }))
        }
    }

    override fun getScreenName(): AnalyticsConstants.ScreenName {
        return AnalyticsConstants.ScreenName.CHECKOUT_DISCOUNT_CODE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lifts the window 23 dp above the bottom edge. At density 2.0 that is 46 px.
        val dy = (23 * resources.displayMetrics.density).toInt()
        val wMLP = window.attributes
        wMLP.gravity = Gravity.BOTTOM
        wMLP.y = dy   //y position
        window.attributes = wMLP


        binding = DiscountCodeDialogLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Touches outside the window do not close it.
        setFinishOnTouchOutside(false)
        viewModel = DiscountCodeViewModel(applicationComponent.provideCheckoutInteractor())

        findViewById<View>(R.id.btn_save)!!.setOnClickListener { onOk() }
        findViewById<View>(R.id.btn_cancel)!!.setOnClickListener { onCancel() }
    }
}
