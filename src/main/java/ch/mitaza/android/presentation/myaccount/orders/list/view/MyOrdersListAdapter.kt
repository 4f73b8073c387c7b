/*
 * Paging adapter that renders order rows plus one filter header row. The header is recognised by
 * equality with the FILTERS_RESULTS sentinel item. getItemViewType returns layout resource ids as
 * view-type keys, and onCreateViewHolder uses them to build either an OrderFilterView, wired with
 * the filter callback and the archived flag, or an OrderListItemView. Filters passed to
 * setSelectedFilters reach the header only when it is next bound, because the adapter does not
 * request a rebind itself.
 */
package ch.mitaza.android.presentation.myaccount.orders.list.view

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import ch.mitaza.android.R
import ch.mitaza.android.networking.models.data.SaleType
import ch.mitaza.android.presentation.adapters.ClickablePagingDataAdapter
import ch.mitaza.android.presentation.myaccount.orders.list.data.MyOrdersListDisplayData

class MyOrdersListAdapter(
    private val saleTypeFilterCallback: (List<SaleType>) -> Unit,
    private val isForArchivedOrders: Boolean
) :
    ClickablePagingDataAdapter<MyOrdersListDisplayData.ListDisplayData, MyOrdersListAdapter.ViewHolder>(
        object : DiffUtil.ItemCallback<MyOrdersListDisplayData.ListDisplayData>() {
            override fun areItemsTheSame(
                oldItem: MyOrdersListDisplayData.ListDisplayData,
                newItem: MyOrdersListDisplayData.ListDisplayData
            ): Boolean {
                // Items are matched by order id, so two items whose orderNM is null also count as
                // the same item.
                return oldItem.orderNM?.id == newItem.orderNM?.id
            }

            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(
                oldItem: MyOrdersListDisplayData.ListDisplayData,
                newItem: MyOrdersListDisplayData.ListDisplayData
            ): Boolean {
                // Contents count as unchanged only for the very same instance, so a new instance
                // with equal data is still rebound.
                return oldItem === newItem
            }

        }
    ) {

    companion object {
        /**
         * Sentinel item for the filter header. getItemViewType and OnStartItemFilter compare
         * against it with equality, so any item equal to it is shown as the header and its clicks
         * are ignored.
         */
        val FILTERS_RESULTS = MyOrdersListDisplayData.ListDisplayData(
            "filters", "", null, 0, "", null, "", "", null,
            null, null, SaleType.PRODUCT, null, 0
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The view type is only a key here: both views are built in code, and no layout is
        // inflated from it.
        return if (viewType == R.layout.view_order_filter) {
            ViewHolder(
                OrderFilterView(parent.context).also { orderFilterView ->
                    orderFilterView.saleTypeCallback = saleTypeFilterCallback
                    orderFilterView.setArchived(isForArchivedOrders)
                }
            )
        } else {
            ViewHolder(OrderListItemView(parent.context))
        }
    }

    // Stays null until setSelectedFilters is called, and while null, binding leaves the header's
    // selection as it is.
    private var selectedFilters: List<SaleType>? = null

    fun setSelectedFilters(selectedFilters: List<SaleType>) {
        this.selectedFilters = selectedFilters
    }

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            FILTERS_RESULTS -> R.layout.view_order_filter
            else -> R.layout.my_orders_list_item
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (getItemViewType(position) == R.layout.view_order_filter) {
            selectedFilters?.let {
                holder.orderFilterView?.setSelectedFilters(it)
            }
        } else {
            val item = getItem(position)
            holder.orderListItemView?.setData(item!!)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The as? casts leave exactly one of these two fields non-null for any view this adapter
         * creates.
         */
        val orderListItemView: OrderListItemView? = itemView as? OrderListItemView
        val orderFilterView: OrderFilterView? = itemView as? OrderFilterView
    }
}
