/*
 * Screen where the user ticks gifts and saves the choice. onCreate builds the view model from the
 * checkout interactor and wires the list adapter and both buttons. subscribe feeds the view
 * model's gift list into the adapter and routes its handled errors to onHandledError. The
 * adapter's items carry the ticks, so saving sends that same list to selectGifts, with work on the
 * io scheduler and results observed on the main thread. Saving ends with RESULT_OK, cancelling
 * with RESULT_CANCELED.
 */
package ch.mitaza.android.presentation.checkout.gifts.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import ch.mitaza.android.analyticsTracker.AnalyticsConstants
import ch.mitaza.android.databinding.ActivityGiftPickerBinding
import ch.mitaza.android.presentation.MitaZaActivity
import ch.mitaza.android.presentation.checkout.gifts.data.GiftEvent
import ch.mitaza.android.presentation.checkout.gifts.viewmodel.GiftSelectViewModel
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class GiftSelectActivity : MitaZaActivity() {
    private lateinit var binding: ActivityGiftPickerBinding
    private lateinit var viewModel: GiftSelectViewModel
    private lateinit var adapter: GiftSelectAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGiftPickerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // subscribe and getHandleErrorViewModel both read this instance, so it must be assigned
        // before either is called.
        viewModel = GiftSelectViewModel(applicationComponent.provideCheckoutInteractor())
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = GiftSelectAdapter()
        binding.recyclerView.adapter = adapter

        binding.btnSave.setOnClickListener { onOk() }
        binding.btnCancel.setOnClickListener { onCancel() }

    }

    /**
     * Sends the gift data of the adapter to the view model.
     * On success a dialog is shown that sets RESULT_OK and finishes this activity when confirmed,
     * on failure an error dialog is shown.
     */
    private fun onOk() {
        showWaitDialog()
        // The adapter holds null until the first gift list arrives; in that case nothing is sent
        // and only an error is logged.
        adapter.getDisplayData()?.let { giftDisplayData ->
            addSubscription(
                viewModel.selectGifts(giftDisplayData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        hideWaitDialog()
                        // A FAILED event is an expected outcome shown in a dialog, while stream
                        // errors go to onError, which closes the screen.
                        if (it.type == GiftEvent.Type.FAILED) {
                            showErrorDialog(it.message)
                        } else {
                            // RESULT_OK is set and the screen closed only from the confirm
                            // callback of the success dialog.
                            showSuccessDialog(it.message) { _, _ ->
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        }
                    }, { onError(it) })

            )
        } ?: run {
            Timber.e("No gifts available. This should never happen.")
        }
    }

    /**
     * Any stream error hides the wait dialog and closes the screen without setting a result here.
     */
    override fun onError(throwable: Throwable) {
        hideWaitDialog()
        finish()
    }


    override fun getHandleErrorViewModel(): HandledErrorViewModel {
        return viewModel
    }

    /**
     * subscribe to:
     * 1. giftDisplayData: in order to fill the adapter with gift data
     * 2. get errors from viewModel
     */
    override fun subscribe(disposable: CompositeDisposable) {
        // Each emission replaces the adapter's list, and with it the selection flags shown so far.
        disposable.add(
            viewModel.giftDisplayData
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    adapter.setDisplayData(it)
                }, {
                    onError(it)
                })
        )
        disposable.add(
            viewModel.handledErrorsObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onHandledError(it)
                }, {
                    onError(it)
                })
        )
    }

    private fun onCancel() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    companion object {
        /**
         * The intent carries no extras, since the gift list comes from the view model.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, GiftSelectActivity::class.java)
        }
    }

    override fun getScreenName(): AnalyticsConstants.ScreenName {
        return AnalyticsConstants.ScreenName.CHECKOUT_CREDIT
    }
}
