/*
 * Lists the user's returns with a one-shot request per load, not a UI-event stream. Starting,
 * pull-to-refresh and retry all call load. load runs getData on the io scheduler and hands the
 * result, the error or the completion to show or onError on the main thread. Subscriptions are
 * cleared in onStop, and the binding is released in onDestroyView.
 */
package ch.mitaza.android.presentation.myaccount.orders.returns.view.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import ch.mitaza.android.MyApp
import ch.mitaza.android.R
import ch.mitaza.android.databinding.FragmentAccountListBinding
import ch.mitaza.android.presentation.myaccount.orders.returns.view.details.MyReturnActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Returns tab: the user's returns (header + rows), pull-to-refresh; a row opens the return.
 */
class MyReturnsFragment : Fragment() {

    private var binding: FragmentAccountListBinding? = null
    private lateinit var viewModel: MyReturnsViewModel
    /**
     * A row tap gives the order id and return id, which open that return's details screen.
     */
    private val adapter = MyReturnsAdapter { orderId, rmaId ->
        startActivity(MyReturnActivity.buildIntent(requireContext(), orderId, rmaId))
    }
    private val subscriptions = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = (requireActivity().application as MyApp).applicationComponent
        viewModel = MyReturnsViewModel(component.provideAccountApi())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentAccountListBinding.inflate(inflater, container, false)
        binding = b
        b.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        b.recyclerView.adapter = adapter
        b.swipeRefreshLayout.setOnRefreshListener { load() }
        b.errorLayout.btnRetry.setOnClickListener { load() }
        return b.root
    }

    override fun onStart() {
        super.onStart()
        load()
    }

    override fun onStop() {
        subscriptions.clear()
        super.onStop()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    private fun load() {
        // The spinner is shown on every load, including the first one from onStart.
        binding?.swipeRefreshLayout?.isRefreshing = true
        subscriptions.add(
            viewModel.getData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ show(it) }, { onError(it) }, { show(MyReturnsDisplayData(emptyList())) })
        )
    }

    private fun show(data: MyReturnsDisplayData) {
        val b = binding ?: return
        b.swipeRefreshLayout.isRefreshing = false
        b.errorLayout.root.visibility = View.GONE
        // Shows the list again in case an earlier onError hid it.
        b.recyclerView.visibility = View.VISIBLE
        adapter.submitList(data.returnItems)
    }

    /**
     * Hides the list and shows the generic message. Retry calls load, which starts a new request.
     */
    private fun onError(throwable: Throwable) {
        Timber.e(throwable)
        val b = binding ?: return
        b.swipeRefreshLayout.isRefreshing = false
        b.recyclerView.visibility = View.GONE
        b.errorLayout.tvTitle.text = getString(R.string.generic_error_message)
        b.errorLayout.root.visibility = View.VISIBLE
    }

    companion object {
        fun newInstance() = MyReturnsFragment()
    }
}
