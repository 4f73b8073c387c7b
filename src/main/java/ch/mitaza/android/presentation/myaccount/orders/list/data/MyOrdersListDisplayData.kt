/*
 * Holds the state of a paged order list screen: the paged rows, the sale-type filters, an empty
 * flag and optional one-shot events for opening a PDF, going to a channel, showing a message or a
 * dialog, or reporting an error. The companion builders start from a state in which every event is
 * null. The second create keeps only the earlier paging data, sets new filters and adds a channel
 * event. parseCouponStatuses turns an order's coupons into row labels, each with a date line and a
 * colour.
 */
package ch.mitaza.android.presentation.myaccount.orders.list.data

import android.content.res.Resources
import android.text.TextUtils
import androidx.annotation.ColorRes
import androidx.paging.PagingData
import ch.mitaza.android.R
import ch.mitaza.android.networking.models.account.OrderNM
import ch.mitaza.android.networking.models.data.SaleType
import ch.mitaza.android.presentation.myaccount.orders.list.viewmodel.GoToChannel
import ch.mitaza.android.presentation.myaccount.orders.list.viewmodel.OpenPdfUri
import ch.mitaza.android.presentation.myaccount.orders.list.viewmodel.ShowPdfDialog
import ch.mitaza.android.presentation.uievents.toui.Event
import ch.mitaza.android.presentation.uievents.toui.ShowMessage
import ch.mitaza.android.util.TimeUtils
import java.util.Locale

data class MyOrdersListDisplayData(
        val listDisplayDatas: PagingData<ListDisplayData>?,
        val saleTypeFilters: List<SaleType>,
        val hasNoOrders: Boolean,
        val openPdfEvent: Event<OpenPdfUri>?,
        val goToChannelEvent: Event<GoToChannel>?,
        val showMessageEvent: Event<ShowMessage>?,
        val showDialogEvent: Event<ShowPdfDialog>?,
        val error: Event<String>?
) {
    data class ListDisplayData(
            val name: String,
            val orderDate: String,
            val deliveryDate: String?,
            val numberOfItems: Int,
            val orderNumber: String,
            val invoiceNumber: String?,
            val price: String,
            val imageUrl: String,
            val couponStatuses: List<CouponStatus>?,
            val statusLabel: String?,
            val status: Status?,
            val saleType: SaleType,
            val orderNM: OrderNM?,
            val index: Int
    ) {
        data class CouponStatus(val codeState: String, val codeDate: String, @ColorRes val colorResId: Int)
    }

    enum class Status {
        PENDING, DONE, FAILED, UNKNOWN
    }

    companion object {
        /**
         * Every event field starts out null, so a fresh state fires nothing until a copy sets one.
         */
        fun create(
                listDisplayDatas: PagingData<ListDisplayData>?,
                saleTypeFilter: List<SaleType>,
                hasNoOrders: Boolean
        ) = MyOrdersListDisplayData(
                listDisplayDatas = listDisplayDatas,
                saleTypeFilters = saleTypeFilter,
                hasNoOrders = hasNoOrders,
                openPdfEvent = null,
                goToChannelEvent = null,
                showMessageEvent = null,
                showDialogEvent = null,
                error = null
        )

        fun parseCouponStatuses(resources: Resources, locale: Locale, orderNM: OrderNM): List<ListDisplayData.CouponStatus>? =
                if (orderNM.isCoupon)
                    /**
                     * Returns null for orders that are not coupons, and also for a coupon order
                     * with no coupons, because takeIf turns an empty list into null.
                     */
                    arrayListOf<ListDisplayData.CouponStatus>().apply {
                        orderNM.coupons?.forEach { coupon ->
                            add(ListDisplayData.CouponStatus(
                                    codeState = "${coupon.code}: ${coupon.statusLabel}",
                                    codeDate = when {
                                        // Only one date is shown, checked in the order cancelled,
                                        // redeemed, expires: a coupon with both redeemedAt and
                                        // expiresAt set shows only its redemption date, and a
                                        // coupon with none of the three gets an empty string.
                                        !TextUtils.isEmpty(coupon.cancelledAt) -> resources.getString(R.string.coupon_date_canceled, TimeUtils.formatShortOrderDate(coupon.cancelledAt, locale))
                                        !TextUtils.isEmpty(coupon.redeemedAt) -> resources.getString(R.string.coupon_date_redeem, TimeUtils.formatShortOrderDate(coupon.redeemedAt, locale))
                                        !TextUtils.isEmpty(coupon.expiresAt) -> resources.getString(R.string.coupon_date_expires, TimeUtils.formatShortOrderDate(coupon.expiresAt, locale))
                                        else -> ""
                                    },
                                    colorResId = if (coupon.isGreenStatus) R.color.order_status_green else R.color.order_status_red
                            ))
                        }
                    }.takeIf { it.isNotEmpty() }
                else
                    null

        /**
         * Builds a state from a previous one, keeping its paging data (null if the previous state
         * is null) with the given filters and flag, then adds the channel event; all other events
         * go back to null.
         */
        fun create(
                data: MyOrdersListDisplayData?,
                filters: List<SaleType>,
                hasNoOrders: Boolean,
                goToChannel: GoToChannel
        ) = create(
                listDisplayDatas = data?.listDisplayDatas,
                saleTypeFilter = filters,
                hasNoOrders = hasNoOrders
        ).copy(
                goToChannelEvent = Event(goToChannel)
        )
    }
}
