/*
 * Shows the user's gifts by sending UI events into the view model and rendering each
 * MyGiftsDisplayData it returns. Refresh, retry and the empty view's button push events into
 * uiEvents. A subscription made in onStart with a leading Load turns those events into states, and
 * onStop drops it. The view binding lives from onCreateView to onDestroyView, and render and
 * onError do nothing outside that window.
 */
package ch.mitaza.android.presentation.myaccount.gifts.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import ch.mitaza.android.MyApp
import ch.mitaza.android.R
import ch.mitaza.android.databinding.FragmentAccountListBinding
import ch.mitaza.android.presentation.main.view.MainActivity
import ch.mitaza.android.presentation.myaccount.gifts.data.MyGiftsDisplayData
import ch.mitaza.android.presentation.myaccount.gifts.viewmodel.MyGiftsViewModel
import ch.mitaza.android.presentation.uievents.fromui.FromUiEvent
import ch.mitaza.android.presentation.uievents.fromui.Load
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

/**
 * Credits tab: the user's gifts, pull-to-refresh, and an empty view whose button goes on to the
 * first channel.
 */
class MyGiftsFragment : Fragment() {

    private var binding: FragmentAccountListBinding? = null
    private lateinit var viewModel: MyGiftsViewModel
    /**
     * Created once per fragment and attached again to each new RecyclerView, so it outlives view
     * recreation.
     */
    private val adapter = MyGiftsListAdapter()
    private var emptyView: View? = null
    /**
     * Outlives the view and the subscription. Since it is a PublishSubject, events sent while
     * nothing is subscribed, such as after onStop, are lost.
     */
    private val uiEvents = PublishSubject.create<FromUiEvent>()
    private val subscriptions = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = (requireActivity().application as MyApp).applicationComponent
        // Built by hand from the application component, one view model per fragment instance.
        viewModel = MyGiftsViewModel(component.provideAccountApi(), component.provideChannelInteractor())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentAccountListBinding.inflate(inflater, container, false)
        binding = b
        b.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        b.recyclerView.adapter = adapter
        b.swipeRefreshLayout.setOnRefreshListener { uiEvents.onNext(SwipeToRefreshMapper(Unit)) }
        b.errorLayout.btnRetry.setOnClickListener { uiEvents.onNext(Load) }
        b.emptyViewStub.layoutResource = R.layout.orders_empty_view_layout
        // The stub is inflated once per view. The empty view stays hidden until render finds no
        // gifts.
        emptyView = b.emptyViewStub.inflate().also {
            it.visibility = View.GONE
            it.findViewById<View>(R.id.btn_continue_shopping)?.setOnClickListener {
                uiEvents.onNext(GiftsContinueShoppingMapper(Unit))
            }
        }
        return b.root
    }

    override fun onStart() {
        super.onStart()
        // The spinner is switched on before the Load. render or onError switches it off again.
        binding?.swipeRefreshLayout?.isRefreshing = true
        // startWith(Load) makes every return to the started state reload the gifts.
        bind(uiEvents.startWith(Load))
    }

    // An error ends the stream: it is shown, and the events are bound again so that retry,
    // refresh and continue shopping still work.
    private fun bind(events: Observable<FromUiEvent>) {
        subscriptions.add(
            viewModel.bindUiEvents(events)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ render(it) }, { onError(it); bind(uiEvents) })
        )
    }

    override fun onStop() {
        // clear keeps the CompositeDisposable usable, so onStart can add to it again.
        subscriptions.clear()
        super.onStop()
    }

    override fun onDestroyView() {
        binding = null
        emptyView = null
        super.onDestroyView()
    }

    private fun render(data: MyGiftsDisplayData) {
        val b = binding ?: return
        b.swipeRefreshLayout.isRefreshing = false
        b.errorLayout.root.visibility = View.GONE
        adapter.setData(data.gifts)
        // An empty gift list swaps the list for the empty view with its continue-shopping button.
        b.recyclerView.visibility = if (data.gifts.isEmpty()) View.GONE else View.VISIBLE
        emptyView?.visibility = if (data.gifts.isEmpty()) View.VISIBLE else View.GONE
        // The navigation event is taken through getContentIfNotHandled, so the same state rendered
        // again should not reopen Main. Only the channel id is passed, with a null main id.
        data.event?.getContentIfNotHandled()?.let {
            startActivity(MainActivity.buildIntent(requireContext(), it.channelId, null))
        }
    }

    /**
     * Unlike render, this hides the list and always shows the generic message, whatever the
     * throwable was.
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
        fun newInstance() = MyGiftsFragment()
    }
}
