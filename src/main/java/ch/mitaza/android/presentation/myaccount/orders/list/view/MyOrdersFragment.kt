/*
 * Configures the shared orders screen in MyOrdersFragmentAbstract for current, non-archived
 * orders, with its own empty-state layout and a MyOrdersViewModel. newInstance writes the
 * "show_products" flag into the arguments, and provideMyOrdersViewModel reads it back to choose
 * which sale types the view model loads. onCreate takes a ChannelInteractor from the host
 * MitaZaActivity's component, and onStop clears the CompositeDisposable before the superclass
 * stops.
 */
package ch.mitaza.android.presentation.myaccount.orders.list.view

import android.os.Bundle
import ch.mitaza.android.MyApp
import ch.mitaza.android.R
import ch.mitaza.android.domain.channel.ChannelInteractor
import ch.mitaza.android.networking.models.data.SaleType
import ch.mitaza.android.presentation.MitaZaActivity
import ch.mitaza.android.presentation.myaccount.orders.list.viewmodel.ContinueShopping
import ch.mitaza.android.presentation.myaccount.orders.list.viewmodel.MyOrdersViewModel
import io.reactivex.disposables.CompositeDisposable

class MyOrdersFragment : MyOrdersFragmentAbstract() {

    override fun getEmptyViewLayoutId(): Int {
        return R.layout.orders_empty_view_layout
    }

    override fun provideContinueShoppingEvent(): ContinueShopping.OrdersContinueShopping {
        return ContinueShopping.OrdersContinueShopping
    }

    override fun isArchived(): Boolean = false

    override fun provideMyOrdersViewModel(): MyOrdersViewModel {
        val app = requireActivity().application as MyApp
        val dependenciesProvider = app.applicationComponent
        // Defaults to true when the fragment was created without newInstance or without the key.
        val showProducts = arguments?.getBoolean("show_products", true) ?: true
        // For example, newInstance(false) leads to [TRAVEL, CITY] here, and newInstance(true)
        // leads to [PRODUCT, DEAL_OF_THE_DAY].
        val saleTypes = if (showProducts) {
            mutableListOf(
                SaleType.PRODUCT,
                SaleType.DEAL_OF_THE_DAY
            )
        } else {
            mutableListOf(
                SaleType.TRAVEL,
                SaleType.CITY
            )
        }
        return MyOrdersViewModel(dependenciesProvider, resources, saleTypes)
    }

    private val disposable = CompositeDisposable()

    private lateinit var channelInteractor: ChannelInteractor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires a MitaZaActivity host; any other activity makes this cast throw.
        channelInteractor = (activity as MitaZaActivity).applicationComponent.provideChannelInteractor()
    }

    override fun onStop() {
        // Clearing rather than disposing keeps the container reusable if the fragment starts
        // again.
        disposable.clear()
        super.onStop()
    }

    companion object {

        /**
         * Use this factory so the show_products flag survives fragment re-creation through the
         * arguments bundle.
         */
        fun newInstance(showProducts: Boolean): MyOrdersFragment {
            val fragment = MyOrdersFragment()
            val args = Bundle()
            args.putBoolean("show_products", showProducts)
            fragment.arguments = args
            return fragment
        }
    }

}
