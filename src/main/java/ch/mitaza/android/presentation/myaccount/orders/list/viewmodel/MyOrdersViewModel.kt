/*
 * Turns order-list UI events into MyOrdersListDisplayData for the orders screen. bindUiEvents
 * splits the event stream by type. Loads, refreshes and filter changes all re-run one paged query,
 * whose first PagingData gets a filter header item. Continue-shopping clicks pick a channel to
 * open. Pages are fetched by load with the current selectedFilters, so selectedFilters and
 * orderNMs are shared mutable state, and a filter event must replace selectedFilters before the
 * query is subscribed again.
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
import ch.mitaza.android.domain.legacy.channel.ChannelUtils
import ch.mitaza.android.networking.api.AccountApi
import ch.mitaza.android.networking.models.account.OrderNM
import ch.mitaza.android.networking.models.data.SaleType
import ch.mitaza.android.presentation.myaccount.orders.list.data.MyOrdersListDisplayData
import ch.mitaza.android.presentation.myaccount.orders.list.data.MyOrdersListDisplayData.Status.DONE
import ch.mitaza.android.presentation.myaccount.orders.list.data.MyOrdersListDisplayData.Status.FAILED
import ch.mitaza.android.presentation.myaccount.orders.list.data.MyOrdersListDisplayData.Status.PENDING
import ch.mitaza.android.presentation.myaccount.orders.list.data.MyOrdersListDisplayData.Status.UNKNOWN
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
import java.util.Locale
import timber.log.Timber

class MyOrdersViewModel(
    applicationComponent: ApplicationComponent,
    private val resources: Resources,
    selectedFilter: MutableList<SaleType>?
): IMyOrdersViewModel {

    /**
     * Dates are formatted with the first locale of the resources' configuration; if that locale
     * list is empty, get(0) returns null and the !! makes construction throw.
     */
    private val locale: Locale = ConfigurationCompat.getLocales(resources.configuration).get(0)!!

    private val accountApi: AccountApi = applicationComponent.provideAccountApi()
    private val channelInteractor: ChannelInteractor = applicationComponent.provideChannelInteractor()

    /**
     * Orders of the first page or of the most recently loaded non-empty page,
     * used to tell whether the result is empty.
     */
    private var orderNMs: List<OrderNM>? = null

    /**
     * Display data passed along with the continue shopping event.
     */
    private var cachedData: MyOrdersListDisplayData? = null

    /**
     * With no filter given, both products and deals of the day are shown; a given list is used as
     * is, not copied, until a filter event replaces it with a fresh list.
     */
    private var selectedFilters: MutableList<SaleType> = selectedFilter ?: mutableListOf(SaleType.PRODUCT, SaleType.DEAL_OF_THE_DAY)

    /**
     * Maps one API order to a list row: a missing name becomes "N/A", a missing creation date an
     * empty string and a missing sale type PRODUCT, and coupons get neither status nor status
     * label; position becomes the row index.
     */
    private fun toDisplayData(orderNM: OrderNM, position: Int): MyOrdersListDisplayData.ListDisplayData {
        return MyOrdersListDisplayData.ListDisplayData(
            name = orderNM.name ?: "N/A",
            orderDate = orderNM.createdAt?.let { TimeUtils.formatShortOrderDate(it, locale) } ?: "",
            deliveryDate = orderNM.getShippingDate { TimeUtils.formatShortOrderDate(it, locale) ?: "" },
            numberOfItems = orderNM.itemsCount,
            orderNumber = orderNM.id,
            invoiceNumber = orderNM.invoiceNumber,
            price = StringUtils.formatPrice(orderNM.total),
            imageUrl = "",
            couponStatuses = MyOrdersListDisplayData.parseCouponStatuses(resources, locale, orderNM),
            statusLabel = if (orderNM.isCoupon) null else orderNM.statusLabel,
            status = if (orderNM.isCoupon) null else toDisplayStatus(orderNM.status),
            saleType = orderNM.saleType ?: SaleType.PRODUCT,
            index = position,
            orderNM = orderNM
        )
    }

    // pages of 20 orders, without placeholders
    private val data: Single<MyOrdersListDisplayData> =
        Pager<Int, MyOrdersListDisplayData.ListDisplayData>(
            PagingConfig(pageSize = 20, enablePlaceholders = false)
        ) { OrdersPageKeyedDataSource(this) }
        .flowable
        .map {
            // The header item FILTERS_RESULTS is placed before the orders; firstOrError makes the
            // Single succeed with the first PagingData the pager emits, or fail if the flowable
            // completes without one.
            MyOrdersListDisplayData.create(
                it.insertHeaderItem(item = MyOrdersListAdapter.FILTERS_RESULTS),
                selectedFilters,
                false)
        }
        .firstOrError()
        .subscribeOn(Schedulers.io())


    /**
     * Load and refresh both just subscribe to data again; with flatMapSingle, overlapping requests
     * each emit, in the order they complete.
     */
    private val load = ObservableTransformer<Load, MyOrdersListDisplayData> {
        it.flatMapSingle {
            data
        }
    }

    private val refresh = ObservableTransformer<SwipeToRefresh, MyOrdersListDisplayData> {
        it.flatMapSingle {
            data
        }
    }

    private val saleTypeFilter = ObservableTransformer<SaleTypeFilter, MyOrdersListDisplayData> {
        it
            .doOnNext {
                // A copy is stored, so later changes to the event's list do not reach the query;
                // this runs in doOnNext, before flatMapSingle subscribes to data, because load
                // reads selectedFilters when each page is fetched.
                selectedFilters = arrayListOf<SaleType>().apply { addAll(it.filters) }

                // if product was selected, deal of the day is selected too
                if (selectedFilters.contains(SaleType.PRODUCT)
                    && !selectedFilters.contains(SaleType.DEAL_OF_THE_DAY)
                ) {
                    selectedFilters.add(SaleType.DEAL_OF_THE_DAY)
                }

            }
            .flatMapSingle { data }
    }

    private val ordersContinueShoppingClick = ObservableTransformer<ContinueShopping.OrdersContinueShopping, MyOrdersListDisplayData> {
        it.flatMap {
            // Each click subscribes to the channel stream on the io scheduler and emits one result
            // for every channel list it delivers.
            channelInteractor.channels
                    .subscribeOn(Schedulers.io())
                    .map {
                        // go to the first channel, unless neither products nor deals of the day are selected:
                        // then prefer a city channel.
                        val isProduct = selectedFilters.contains(SaleType.PRODUCT)
                        // Example: filters [PRODUCT] or [DEAL_OF_THE_DAY] open the first channel;
                        // with neither selected, the first channel for which
                        // ChannelUtils.isForCity returns true is used, falling back to the first
                        // channel.
                        val channel =
                            if (isProduct
                                || selectedFilters.contains(SaleType.DEAL_OF_THE_DAY)
                            ) {
                                it[0]
                            } else {
                                it.find {
                                    ChannelUtils.isForCity(it)
                                } ?: it[0]
                            }

                        // hasNoOrders is true only after a load has stored an empty list; before
                        // any load orderNMs is null and this gives false.
                        MyOrdersListDisplayData.create(
                            data = cachedData,
                            filters = selectedFilters,
                            hasNoOrders = orderNMs?.isEmpty() == true,
                            goToChannel = GoToChannel(channel.id)
                        )
                    }
        }
    }

    /**
     * publish shares one subscription to events among the four ofType branches, so the Timber log
     * runs once per event; events of any other type produce no output.
     */
    override fun bindUiEvents(events: Observable<FromUiEvent>): Observable<MyOrdersListDisplayData> {
        return events
            .doOnNext { Timber.d("UiEvent: %s", it) }
            .publish {
                Observable.mergeArray(
                    it.ofType(Load::class.java).compose(load),
                    it.ofType(SwipeToRefresh::class.java).compose(refresh),
                    it.ofType(SaleTypeFilter::class.java).compose(saleTypeFilter),
                    it.ofType(ContinueShopping.OrdersContinueShopping::class.java).compose(ordersContinueShoppingClick)
                )
            }
    }

    /**
     * load one page from api
     */
    fun load(pageIndex: Int, perPage: Int): Single<MutableList<MyOrdersListDisplayData.ListDisplayData>> =
         accountApi
            .getOrders(selectedFilters.map { it.saleTypeCode },
                pageIndex / 20 + 1,
                perPage)
            .subscribeOn(Schedulers.io())
            .map { it.items }
            .doOnSuccess {
                // Overwritten by the first page (key 1, see OrdersPageKeyedDataSource) and by every
                // non-empty page, so a last, empty page does not make the list look empty.
                if (pageIndex == 1 || it.isNotEmpty()) orderNMs = it
            }
            .map {
                // The page number sent to getOrders is pageIndex / 20 + 1, whatever perPage is:
                // pageIndex 1 gives page 1 and pageIndex 20 gives page 2. Rows are indexed
                // pageIndex plus their position in the response, so 20 orders at pageIndex 20 get
                // indices 20 to 39.
                ArrayList(it.mapIndexed { index, orderNM ->
                    toDisplayData(orderNM, pageIndex + index)
                })
            }

    companion object {

        /**
         * Maps the API status string to a display status: merchandise_shipped_totally,
         * delivery_successful and complete are DONE; closed, canceled and rejected are FAILED; the
         * other listed values are PENDING; null or any unlisted string is UNKNOWN.
         */
        fun toDisplayStatus(statusData: String?): MyOrdersListDisplayData.Status = when (statusData) {
            "new" -> PENDING
            "holded" -> PENDING
            "pending_payment" -> PENDING
            "pending", "payment_review" -> PENDING
            "processing", "in_delivery" -> PENDING
            "merchandise_being_prepared" -> PENDING
            "merchandise_shipped_partially" -> PENDING
            "merchandise_shipped_totally" -> DONE
            "merchandise_late" -> PENDING
            "merchandise_arrived", "accepted", "delivery_driver_arrived" -> PENDING
            "delivery_successful", "complete" -> DONE
            "closed", "canceled", "rejected" -> FAILED

            else -> UNKNOWN
        }
    }
}
