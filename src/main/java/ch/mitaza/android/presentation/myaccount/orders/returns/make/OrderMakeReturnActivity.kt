/*
 * Shows a screen for picking order lines to return and submitting them. The order arrives as a
 * parcelable intent extra. refreshData loads its items and return reasons off the main thread,
 * then either updateUi fills the adapter or onError swaps the list for a retry layout. The
 * adapter's selection callback runs onSelectionChange, which enables confirm only while an item is
 * checked. Confirm sends the checked items through returnProducts.
 */
package ch.mitaza.android.presentation.myaccount.orders.returns.make

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import ch.mitaza.android.R
import ch.mitaza.android.databinding.ActivityOrderMakeReturnBinding
import ch.mitaza.android.networking.models.account.OrderNM
import ch.mitaza.android.presentation.BaseToolbarActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class OrderMakeReturnActivity : BaseToolbarActivity() {

    private lateinit var binding: ActivityOrderMakeReturnBinding
    private lateinit var viewModel: OrderMakeReturnViewModel

    private val adapter = OrderItemsAdapter {
        onSelectionChange()
    }

    private var order: OrderNM? = null

    companion object {

        /**
         * The "order" key must match the one read in onCreate. A null order makes refreshData and
         * makeReturn do nothing.
         */
        fun buildIntent(context: Context, order: OrderNM?) =
            Intent(context, OrderMakeReturnActivity::class.java).apply {
                putExtra("order", order)
            }

    }

    private fun makeReturn(orderItems: List<OrderItem>) {
        order?.let {
            showWaitDialog()
            addSubscription(
                viewModel.returnProducts(it.id, orderItems)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The wait dialog is hidden on both paths. finish is passed to the success
                        // dialog as its listener, so the screen closes from the dialog rather than
                        // immediately.
                        hideWaitDialog()
                        showSuccessDialog(getString(R.string.message_return_created)) { _, _ -> finish() }
                    }, {
                        hideWaitDialog()
                        // A failed submit keeps the list visible and only shows a snackbar, unlike
                        // a failed load, which goes through onError.
                        Timber.e(it)
                        showGenericErrorSnackbar()
                    })
            )
        }
    }

    private fun onSelectionChange() {
        binding.btnConfirm.isEnabled = !adapter.selectedItems.isNullOrEmpty()
    }

    private fun updateUi(displayData: OrderMakeReturnDisplayData) {
        hideWaitDialog()

        binding.recyclerView.visibility = View.VISIBLE
        binding.llButtons.visibility = View.VISIBLE
        binding.errorLayout.root.visibility = View.GONE
        // The reasons are copied into a new list before being handed to the adapter.
        adapter.submitList(displayData.orderItems, displayData.returnReasons.toMutableList())
        // submitList triggers no selection callback, so the confirm button is re-checked against
        // the newly loaded items here.
        onSelectionChange()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityOrderMakeReturnBinding.inflate(layoutInflater)

        setContentView(binding.root)
        initToolbar(getString(R.string.make_return))

        order = intent.getParcelableExtra("order")
        viewModel = OrderMakeReturnViewModel(
            getApplicationComponent().provideReferenceDataInteractor(),
            getApplicationComponent().provideAccountApi()
        )

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        binding.btnCancel.setOnClickListener {
            onBackPressed()
        }

        binding.btnConfirm.setOnClickListener {
            val selectedItems = adapter.selectedItems

            // This guard means makeReturn only ever receives a non-empty list.
            if (!selectedItems.isNullOrEmpty()) {
                makeReturn(adapter.selectedItems!!)
            }
        }

        binding.errorLayout.btnRetry.setOnClickListener {
            refreshData()
        }

        refreshData()
    }

    /**
     * Load failures from refreshData end here. The list and buttons are hidden and the retry
     * layout is shown; its button calls refreshData again.
     */
    override fun onError(e: Throwable) {
        super.onError(e)

        hideWaitDialog()
        binding.recyclerView.visibility = View.GONE
        binding.llButtons.visibility = View.GONE
        binding.errorLayout.root.visibility = View.VISIBLE
    }

    override fun refreshData() {
        super.refreshData()

        // Without an order id nothing loads and no wait dialog appears.
        order?.id?.let { orderId ->
            showWaitDialog()
            addSubscription(
                viewModel.getData(orderId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        updateUi(it)
                    }, {
                        onError(it)
                    })
            )
        }
    }

}
