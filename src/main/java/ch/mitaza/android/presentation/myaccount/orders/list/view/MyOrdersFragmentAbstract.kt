/*
 * Drives a paged orders list from UI events. Subclasses choose the archived flag, the empty
 * layout, the continue-shopping event and the view model. onViewCreated builds the adapter and
 * wires the header filters, refresh, retry and empty-view button to uiEvents. onStart subscribes
 * the view model to those events with a leading Load, and onStop drops the subscription. render
 * applies each MyOrdersListDisplayData to the filters, pages, empty view, navigation and error
 * layout.
 */
package ch.mitaza.android.presentation.myaccount.orders.list.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import ch.mitaza.android.R
import ch.mitaza.android.databinding.FragmentAccountListBinding
import ch.mitaza.android.presentation.adapters.ListItemClick
import ch.mitaza.android.presentation.main.view.MainActivity
import ch.mitaza.android.presentation.myaccount.orders.details.OrderDetailsActivity
import ch.mitaza.android.presentation.myaccount.orders.list.data.MyOrdersListDisplayData
import ch.mitaza.android.presentation.myaccount.orders.list.viewmodel.ContinueShopping
import ch.mitaza.android.presentation.myaccount.orders.list.viewmodel.IMyOrdersViewModel
import ch.mitaza.android.presentation.myaccount.orders.list.viewmodel.SaleTypeFilter
import ch.mitaza.android.presentation.uievents.fromui.FromUiEvent
import ch.mitaza.android.presentation.uievents.fromui.Load
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

/**
 * Paged orders list shared by the orders tab and the archived orders screen: filter header,
 * pull-to-refresh, empty view with "continue shopping", and a tap opening the order's details.
 */
abstract class MyOrdersFragmentAbstract : Fragment() {

    /**
     * Sent both to the adapter and to the details intent, so the list and the details screen agree
     * on which kind of order is shown.
     */
    abstract fun isArchived(): Boolean

    @LayoutRes
    abstract fun getEmptyViewLayoutId(): Int

    /**
     * Sent into uiEvents when the empty view's continue-shopping button is tapped.
     */
    abstract fun provideContinueShoppingEvent(): ContinueShopping.OrdersContinueShopping

    /**
     * Called once for each created view in onViewCreated, so a recreated view asks the subclass
     * again.
     */
    abstract fun provideMyOrdersViewModel(): IMyOrdersViewModel

    private var binding: FragmentAccountListBinding? = null
    private lateinit var adapter: MyOrdersListAdapter
    private lateinit var viewModel: IMyOrdersViewModel
    private var emptyView: View? = null
    private val uiEvents = PublishSubject.create<FromUiEvent>()
    private val subscriptions = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentAccountListBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Safe to unwrap here: onCreateView sets the binding just before onViewCreated runs.
        val b = binding!!
        viewModel = provideMyOrdersViewModel()
        // A new adapter is built for each view. Header filter choices become SaleTypeFilter events
        // handled by the view model.
        adapter = MyOrdersListAdapter({ uiEvents.onNext(SaleTypeFilter(it)) }, isArchived())
        adapter.setCallback { item, position ->
            // The filter header is a list item too; its clicks are dropped.
            if (OnStartItemFilter(ListItemClick(item, position))) {
                item.orderNM?.let {
                    startActivity(OrderDetailsActivity.buildIntent(requireContext(), it, isArchived()))
                }
            }
        }
        b.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        b.recyclerView.adapter = adapter
        b.swipeRefreshLayout.setOnRefreshListener { uiEvents.onNext(SwipeToRefreshMapper(Unit)) }
        b.errorLayout.btnRetry.setOnClickListener { uiEvents.onNext(Load) }
        // The empty layout comes from the subclass, but it must contain btn_continue_shopping for
        // the button to be wired. Without it, nothing is attached.
        b.emptyViewStub.layoutResource = getEmptyViewLayoutId()
        emptyView = b.emptyViewStub.inflate().also {
            it.visibility = View.GONE
            it.findViewById<View>(R.id.btn_continue_shopping)?.setOnClickListener {
                uiEvents.onNext(provideContinueShoppingEvent())
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The spinner is switched on before the Load. render or showError switches it off.
        binding?.swipeRefreshLayout?.isRefreshing = true
        bind(uiEvents.startWith(Load))
    }

    // An error ends the stream: it is shown, and the events are bound again so that retry,
    // refresh, filters and continue shopping still work.
    private fun bind(events: Observable<FromUiEvent>) {
        // Each bind adds a new subscription to the same composite. onStop clears all of them
        // together.
        subscriptions.add(
            viewModel.bindUiEvents(events)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ render(it) }, { onError(it); bind(uiEvents) })
        )
    }

    override fun onStop() {
        // clear keeps the composite usable, so onStart can subscribe again.
        subscriptions.clear()
        super.onStop()
    }

    override fun onDestroyView() {
        binding = null
        emptyView = null
        super.onDestroyView()
    }

    private fun render(data: MyOrdersListDisplayData) {
        val b = binding ?: return
        b.swipeRefreshLayout.isRefreshing = false
        b.errorLayout.root.visibility = View.GONE
        adapter.setSelectedFilters(data.saleTypeFilters)
        // Pages are submitted against the view's lifecycle, so paging stops with the view. A null
        // list leaves the pages already shown in place.
        data.listDisplayDatas?.let { adapter.submitData(viewLifecycleOwner.lifecycle, it) }
        // The empty view follows hasNoOrders rather than the size of the adapter.
        emptyView?.visibility = if (data.hasNoOrders) View.VISIBLE else View.GONE
        data.goToChannelEvent?.getContentIfNotHandled()?.let {
            startActivity(MainActivity.buildIntent(requireContext(), it.channelId, null))
        }
        // An error carried in the state shows its own message, taken once through
        // getContentIfNotHandled, while the subscription stays alive.
        data.error?.getContentIfNotHandled()?.let { showError(it) }
    }

    private fun onError(throwable: Throwable) {
        Timber.e(throwable)
        // A thrown error ended the stream, so the generic message is shown instead of the
        // throwable's text.
        showError(getString(R.string.generic_error_message))
    }

    /**
     * The list is not hidden here, so the error layout appears over whatever pages are loaded. The
     * next render hides the layout again.
     */
    private fun showError(message: String) {
        val b = binding ?: return
        b.swipeRefreshLayout.isRefreshing = false
        b.errorLayout.tvTitle.text = message
        b.errorLayout.root.visibility = View.VISIBLE
    }
}
