/*
 * Configures the shared orders screen in MyOrdersFragmentAbstract for archived orders: the
 * archived flag, the archived empty-state layout, the continue-shopping event and a
 * MyArchivedOrdersViewModel. The view model gets the application component, resources and a
 * sale-type list chosen from the "show_products" argument. onCreate takes a ChannelInteractor from
 * the host activity's component, and onStop clears the CompositeDisposable before the superclass
 * stops.
 */
package ch.mitaza.android.presentation.myaccount.orders.list.view

import android.os.Bundle
import androidx.annotation.LayoutRes
import ch.mitaza.android.MyApp
import ch.mitaza.android.R
import ch.mitaza.android.domain.channel.ChannelInteractor
import ch.mitaza.android.networking.models.data.SaleType
import ch.mitaza.android.presentation.MitaZaActivity
import ch.mitaza.android.presentation.myaccount.orders.list.viewmodel.ContinueShopping
import ch.mitaza.android.presentation.myaccount.orders.list.viewmodel.IMyOrdersViewModel
import ch.mitaza.android.presentation.myaccount.orders.list.viewmodel.MyArchivedOrdersViewModel
import io.reactivex.disposables.CompositeDisposable

class MyArchivedOrdersFragment : MyOrdersFragmentAbstract() {

    private val disposable = CompositeDisposable()

    override fun isArchived(): Boolean = true

    @LayoutRes
    override fun getEmptyViewLayoutId(): Int {
        return R.layout.orders_archived_empty_view
    }

    override fun provideContinueShoppingEvent(): ContinueShopping.OrdersContinueShopping {
        return ContinueShopping.OrdersContinueShopping
    }

    override fun provideMyOrdersViewModel(): IMyOrdersViewModel {
        val app = requireActivity().application as MyApp
        val dependenciesProvider = app.applicationComponent
        // A missing arguments bundle and a missing key both give true, so product sale types are
        // the default.
        val showProducts = arguments?.getBoolean("show_products", true) ?: true

        // For example, show_products=false gives [TRAVEL, CITY], and any other case gives
        // [PRODUCT, DEAL_OF_THE_DAY].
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
        return MyArchivedOrdersViewModel(dependenciesProvider, resources, saleTypes)
    }

    private lateinit var channelInteractor: ChannelInteractor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host activity must be a MitaZaActivity, or this cast throws.
        channelInteractor = (activity as MitaZaActivity).applicationComponent.provideChannelInteractor()
    }

    override fun onStop() {
        // clear() disposes the held subscriptions but leaves the container usable, so
        // subscriptions can be added again after a restart.
        disposable.clear()
        super.onStop()
    }

    companion object

}
