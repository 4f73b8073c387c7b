/*
 * Shows a paged list of archived orders and coupons and reacts to UI events by emitting new list
 * display data. A Paging `Pager` turns pages fetched through `load` into display rows, and a
 * filter header row is put on top. `bindUiEvents` sends load, refresh and filter events back into
 * that same pipeline. Filter events rewrite the shared `selectedFilters`, which later fetches read
 * to choose the endpoint. "Continue shopping" events look up the channels and emit a channel
 * navigation target built from the stored list state.
 */
package ch.mitaza.android.presentation.myaccount.orders.list.viewmodel

import android.content.res.Resources

import androidx.core.os.ConfigurationCompat
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.insertHeaderItem
import androidx.paging.rxjava2.flowable

import ch.mitaza.android.dagger.components.ApplicationComponent
import ch.mitaza.android.domain.channel.ChannelInteractor
import ch.mitaza.android.networking.api.AccountApi
import ch.mitaza.android.networking.models.account.OrderNM
import ch.mitaza.android.networking.models.data.SaleType
import ch.mitaza.android.presentation.myaccount.orders.list.data.MyOrdersListDisplayData
import ch.mitaza.android.presentation.myaccount.orders.list.data.MyOrdersListDisplayData.ListDisplayData
import ch.mitaza.android.presentation.myaccount.orders.list.view.MyOrdersListAdapter
import ch.mitaza.android.presentation.uievents.fromui.FromUiEvent
import ch.mitaza.android.presentation.uievents.fromui.Load
import ch.mitaza.android.presentation.uievents.fromui.SwipeToRefresh
import ch.mitaza.android.util.StringUtils
import ch.mitaza.android.util.TimeUtils

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Locale

import timber.log.Timber

class MyArchivedOrdersViewModel(
    applicationComponent: ApplicationComponent,
    private val resources: Resources,
    filters: MutableList<SaleType>?
) : IMyOrdersViewModel {
    /**
     * Takes the first configured locale; the `!!` throws during construction if the configuration
     * yields no locale.
     */
    private val locale: Locale = ConfigurationCompat.getLocales(resources.configuration)[0]!!
    private val accountApi: AccountApi = applicationComponent.provideAccountApi()
    internal val channelInteractor: ChannelInteractor = applicationComponent.provideChannelInteractor()
    internal var cachedData: MyOrdersListDisplayData? = null
    /**
     * Raw orders of the last fetched page that `load` chose to keep; a null value makes the
     * "continue shopping" empty flag false.
     */
    internal var orderNMs: List<OrderNM>? = null
    /**
     * With no filters passed in, both products and deal-of-the-day orders are shown.
     */
    internal var selectedFilters = filters ?: mutableListOf(SaleType.PRODUCT, SaleType.DEAL_OF_THE_DAY)

    /**
     * Pages of 20 without placeholders; each paging source gets this view model. `firstOrError`
     * keeps only the first `PagingData` emission, so every subscriber receives one snapshot and
     * then completes.
     */
    val data: Single<MyOrdersListDisplayData> = Pager(
        config = PagingConfig(pageSize = 20, enablePlaceholders = false),
        pagingSourceFactory = PagingSource@{
            ArchivedOrdersPageKeyedDataSource(this)
        })
        .flowable
        .map { data ->
            MyOrdersListDisplayData.create(
                data.insertHeaderItem(item = MyOrdersListAdapter.FILTERS_RESULTS),
                selectedFilters,
                false
            )
        }
        .firstOrError()
        .subscribeOn(Schedulers.io())

    private val load
            : ObservableTransformer<Load, MyOrdersListDisplayData> =
        ObservableTransformer transformer@{
            // Each event subscribes to `data` again; with `flatMapSingle`, results of overlapping
            // events can arrive in any order.
            return@transformer it.flatMapSingle { data }
        }

    private val refresh
            : ObservableTransformer<SwipeToRefresh, MyOrdersListDisplayData> =
        ObservableTransformer transformer@{
            return@transformer it.flatMapSingle { data }
        }

    private val saleTypeFilter
            : ObservableTransformer<SaleTypeFilter, MyOrdersListDisplayData> =
        ObservableTransformer transformer@{
            // The event's list is copied into a new list, so adding to `selectedFilters` never
            // changes the event. For example, [PRODUCT] becomes [PRODUCT, DEAL_OF_THE_DAY], while
            // [DEAL_OF_THE_DAY] alone stays as it is.
            return@transformer it
                .doOnNext { filter ->
                    selectedFilters = arrayListOf<SaleType>().apply { addAll(filter.filters) }
                    // Product orders always come together with deal-of-the-day orders
                    if (selectedFilters.contains(SaleType.PRODUCT) &&
                        !selectedFilters.contains(SaleType.DEAL_OF_THE_DAY)
                    ) {
                        selectedFilters.add(SaleType.DEAL_OF_THE_DAY)
                    }
                }
                .flatMapSingle { data }
        }

    /**
     * `publish` subscribes to `events` once and shares it among the four type branches, so each
     * event is logged once. Events matching none of the four types produce no output.
     */
    override fun bindUiEvents(events: Observable<FromUiEvent>): Observable<MyOrdersListDisplayData> =
        events
        .doOnNext { Timber.d("UiEvent: %s", it) }
        .publish { shared ->
            Observable.mergeArray(
                shared.ofType(Load::class.java).compose(load),
                shared.ofType(SwipeToRefresh::class.java).compose(refresh),
                shared.ofType(SaleTypeFilter::class.java).compose(saleTypeFilter),
                shared.ofType(ContinueShopping.OrdersContinueShopping::class.java).compose(ordersContinueShoppingClick)
            )
        }

    private val ordersContinueShoppingClick
            : ObservableTransformer<ContinueShopping.OrdersContinueShopping, MyOrdersListDisplayData> =
        ObservableTransformer transformer@{
            return@transformer it
                .flatMap {
                    // Builds navigation to the first channel's id; an empty channel list throws
                    // inside `map` and ends the stream with an error.
                    channelInteractor.channels
                        .subscribeOn(Schedulers.io())
                        .map { channels ->
                            MyOrdersListDisplayData.create(
                                cachedData,
                                selectedFilters,
                                orderNMs?.size == 0,
                                GoToChannel(channels[0].id)
                            )
                        }
                }
        }

    // Pages are 1-based and hold 20 orders each
    fun load(offset: Int, count: Int): Single<List<ListDisplayData>> = accountApi
        .getArchivedOrders(
            if (selectedFilters.contains(SaleType.PRODUCT)) "archivedOrders" else "archivedCoupons",
            (offset / 20) + 1,
            count
        )
        .subscribeOn(Schedulers.io())
        .map { it.items }
        // The first page (key 1) and every non-empty page; a last, empty page keeps the orders.
        .doOnSuccess { if (offset == 1 || it.isNotEmpty()) orderNMs = it }
        .map {
            // Each row's index is its absolute position: with offset 20, the third item of the
            // page gets index 22.
            ArrayList(it.mapIndexed { index, item ->
                item.toDisplayData(offset + index)
            })
        }

    /**
     * Falls back to the id when the name is missing, and to an empty date when no creation time
     * exists. Coupons carry no status or status label, and a missing sale type counts as a
     * product.
     */
    private fun OrderNM.toDisplayData(index: Int): ListDisplayData = ListDisplayData(
        name = name ?: id,
        orderDate = createdAt?.let { TimeUtils.formatShortOrderDate(it, locale) } ?: "",
        deliveryDate = getShippingDate { TimeUtils.formatShortOrderDate(it, locale) ?: "" },
        numberOfItems = itemsCount,
        orderNumber = id,
        invoiceNumber = invoiceNumber,
        price = StringUtils.formatPrice(total),
        imageUrl = "",
        couponStatuses = MyOrdersListDisplayData.parseCouponStatuses(resources, locale, this),
        statusLabel = if (isCoupon) null else statusLabel,
        status = if (isCoupon) null else MyOrdersViewModel.toDisplayStatus(status),
        saleType = saleType ?: SaleType.PRODUCT,
        orderNM = this,
        index = index
    )

    companion object
}
