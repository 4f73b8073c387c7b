/*
 * Shows the details of one return as a list. The activity reads an order id and a return id from
 * its launch intent, builds a view model, and asks it for display data on the io scheduler, with
 * results delivered on the main thread. A successful load hides the wait dialog and hands the rows
 * to the adapter. A failure replaces the list with an error layout whose retry button repeats the
 * same load. Both ids and the view model must be set in onCreate before any load runs, or the
 * lateinit fields throw.
 */
package ch.mitaza.android.presentation.myaccount.orders.returns.view.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import ch.mitaza.android.R
import ch.mitaza.android.databinding.ActivityOrderReturnBinding
import ch.mitaza.android.presentation.BaseToolbarActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class MyReturnActivity : BaseToolbarActivity() {
    companion object {
        /**
         * The extra keys here must match the ones read in onCreate. If only one side changes,
         * onCreate treats every intent as invalid and finishes.
         */
        fun buildIntent(context: Context, orderId: String, rmaId: String): Intent {
            val intent = Intent(context, MyReturnActivity::class.java)
            intent.putExtra("order_id", orderId)
            intent.putExtra("rma_id", rmaId)
            return intent
        }
    }

    private lateinit var binding: ActivityOrderReturnBinding
    private lateinit var viewModel: MyReturnViewModel

    private val adapter = MyReturnAdapter()

    /**
     * These are assigned only after the extras check passes, so a refreshData call before that
     * point throws UninitializedPropertyAccessException.
     */
    private lateinit var orderId: String
    private lateinit var rmaId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityOrderReturnBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initToolbar(getString(R.string.returns_tab_title))

        // The locals shadow the fields so the null check below can smart-cast them to String
        // before they are assigned.
        val orderId = intent.extras?.getString("order_id")
        val rmaId = intent.extras?.getString("rma_id")

        // If either extra is missing, the activity shows a generic error toast and closes before
        // the view model exists.
        if (orderId == null || rmaId == null) {
            Toast.makeText(this, R.string.generic_error_message, Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        this.orderId = orderId
        this.rmaId = rmaId

        viewModel = MyReturnViewModel(
            applicationComponent.provideReferenceDataInteractor(),
            applicationComponent.provideAccountApi(),
        )

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.errorLayout.btnRetry.setOnClickListener {
            refreshData()
        }
    }

    /**
     * Closes the wait dialog that refreshData opened and swaps the list for the error layout.
     * updateUi reverses this, so a successful retry brings the list back.
     */
    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        hideWaitDialog()
        binding.recyclerView.isVisible = false
        binding.errorLayout.root.isVisible = true
    }

    override fun refreshData() {
        super.refreshData()
        showWaitDialog()
        // Both callbacks run on the main thread, so they may touch views directly.
        addSubscription(
            viewModel.getData(resources, orderId, rmaId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateUi, this::onError)
        )
    }

    private fun updateUi(data: MyReturnDisplayData) {
        hideWaitDialog()
        binding.recyclerView.isVisible = true
        binding.errorLayout.root.isVisible = false
        adapter.submitList(data.items)
    }

    /**
     * The given disposable is not used here. This only starts the first load.
     */
    override fun subscribe(compositeDisposable: CompositeDisposable) {
        refreshData()
    }
}
