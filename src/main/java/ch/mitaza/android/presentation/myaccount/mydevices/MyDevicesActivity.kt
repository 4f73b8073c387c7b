/*
 * Shows the user's devices in a swipe-to-refresh list and lets the user approve or report a device
 * after confirming a dialog. Every request goes through MyDevicesPresenter on the io scheduler,
 * with results handled on the main thread, and each subscription is passed to addSubscription. A
 * successful load, approve or report replaces the whole adapter list through updateUi. A failed
 * load swaps the list for an error layout with a retry button. The screen closes itself on resume
 * once the user is no longer logged in.
 */
package ch.mitaza.android.presentation.myaccount.mydevices

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import ch.mitaza.android.R
import ch.mitaza.android.databinding.ActivitySwipeToRefreshListBinding
import ch.mitaza.android.dialogs.InfoDialog
import ch.mitaza.android.presentation.BaseToolbarActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class MyDevicesActivity : BaseToolbarActivity(), MyDevicesAdapter.OnDeviceClick {
    /**
     * Created in onCreate, so nothing may touch it before then.
     */
    private lateinit var presenter: MyDevicesPresenter

    private lateinit var adapter: MyDevicesAdapter
    private lateinit var binding: ActivitySwipeToRefreshListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated before setContentView, and before any other method reads views through it.
        binding = ActivitySwipeToRefreshListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initToolbar(getString(R.string.my_devices))

        adapter = MyDevicesAdapter(this)
        presenter = MyDevicesPresenter(applicationComponent.provideATOApi())

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        // Pull-to-refresh and the retry button both rerun the same full load.
        binding.swipeRefreshLayout.setOnRefreshListener { refreshData() }
        binding.errorLayout.btnRetry.setOnClickListener { refreshData() }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so coming back to this screen after a logout closes it instead
        // of showing stale devices.
        if(!applicationComponent.provideUserInteractor().isLoggedIn){
            finish()
        }
    }

    /**
     * Starting a subscription cycle shows the spinner and triggers the first load.
     */
    override fun subscribe(disposable: CompositeDisposable) {
        super.subscribe(disposable)
        binding.swipeRefreshLayout.isRefreshing = true
        refreshData()
    }

    override fun refreshData() {
        super.refreshData()
        // The spinner stays on until either updateUi or onError clears it.
        binding.swipeRefreshLayout.isRefreshing = true
        addSubscription(presenter.myDevices
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            updateUi(it)
                        },
                        {
                            onError(it)
                        }
                )
        )
    }

    /**
     * On a failed load, the list is hidden and the error layout takes its place.
     */
    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        binding.swipeRefreshLayout.isRefreshing = false
        binding.recyclerView.visibility = View.GONE
        binding.errorLayout.root.visibility = View.VISIBLE
        // The title shows the throwable's localized message; the !! throws if the error layout has
        // no tv_title view.
        binding.errorLayout.root.findViewById<TextView>(R.id.tv_title)!!.text = throwable.localizedMessage
    }

    /**
     * Shared by load, report and approve. It clears the spinner, hides any earlier error and
     * replaces all adapter items.
     */
    private fun updateUi(it: List<Device>) {
        binding.swipeRefreshLayout.isRefreshing = false
        binding.recyclerView.visibility = View.VISIBLE
        binding.errorLayout.root.visibility = View.GONE
        adapter.setListItems(it)
    }

    override fun onReportClick(device: Device) {
        val dialog = InfoDialog.newInstance(
                null,
                getString(R.string.dialog_confirm_block),
                getString(R.string.btn_device_block),
                getString(android.R.string.cancel)
        )
        dialog.show(supportFragmentManager, null)
        // The listener ignores both of its arguments and just calls report.
        dialog.setOnClickListener{_, _ ->
            report(device)
        }
    }

    override fun onApproveClick(device: Device) {
        val dialog = InfoDialog.newInstance(
                null,
                getString(R.string.dialog_confirm_approve),
                getString(R.string.btn_device_approve),
                getString(android.R.string.cancel)
        )
        dialog.show(supportFragmentManager, null)
        dialog.setOnClickListener{_, _ ->
            approve(device)
        }
    }

    /**
     * Unlike refreshData, a failure here only stops the spinner and logs, leaving the current list
     * or error view as it was.
     */
    private fun report(device: Device) {
        binding.swipeRefreshLayout.isRefreshing = true
        addSubscription(presenter.reportDevice(device.token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // The presenter emits the updated device list, which replaces the
                            // adapter contents.
                            updateUi(it)
                        },
                        {
                            binding.swipeRefreshLayout.isRefreshing = false
                            Timber.e(it)
                        }
                )
        )
    }
    /**
     * Mirrors report, but calls approveDevice with the device token.
     */
    private fun approve(device: Device) {
        binding.swipeRefreshLayout.isRefreshing = true
        addSubscription(presenter.approveDevice(device.token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            updateUi(it)
                        },
                        {
                            binding.swipeRefreshLayout.isRefreshing = false
                            Timber.e(it)
                        }
                )
        )
    }


    companion object {
        /**
         * Builds an explicit intent for this screen; the intent carries no extras.
         */
        fun buildIntent(context: Context)=
                Intent(context, MyDevicesActivity::class.java)
    }
}
