/*
 * Renders a return's detail rows in a RecyclerView as one of four row kinds. Each MyReturnItem
 * subtype maps to a layout resource id that also serves as its view type. getItemViewType,
 * onCreateViewHolder and onBindViewHolder must therefore stay in step: a new subtype needs a case
 * in all three, or creation throws "Unknown viewType". submitList replaces the whole list at once.
 * Until it is first called, the adapter reports no rows.
 */
package ch.mitaza.android.presentation.myaccount.orders.returns.view.details

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import ch.mitaza.android.R

class MyReturnAdapter : RecyclerView.Adapter<VH>() {
    /**
     * The list stays null until submitList is called. While it is null, getItemCount reports 0.
     */
    private var items: List<MyReturnItem>? = null

    override fun getItemCount() = items?.size ?: 0

    /**
     * The else branch covers a null lookup. It returns 0, which onCreateViewHolder rejects with an
     * exception.
     */
    override fun getItemViewType(position: Int) = when (items?.get(position)) {
        is MyReturnItem.HeaderItem -> R.layout.list_item_return_header
        is MyReturnItem.ReturnInfoItem -> R.layout.list_item_return_info
        is MyReturnItem.OrderItem -> R.layout.list_item_return_item
        is MyReturnItem.FooterItem -> R.layout.list_item_return_footer
        else -> 0
    }

    /**
     * No diffing is done. Every call rebinds all visible rows, even when only one item changed.
     */
    fun submitList(items: List<MyReturnItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            R.layout.list_item_return_header -> VH.HeaderVH(inflater.inflate(R.layout.list_item_return_header, parent, false))
            R.layout.list_item_return_info -> VH.ReturnInfoVH(inflater.inflate(R.layout.list_item_return_info, parent, false))
            R.layout.list_item_return_item -> VH.OrderItemVH(inflater.inflate(R.layout.list_item_return_item, parent, false))
            R.layout.list_item_return_footer -> VH.FooterVH(inflater.inflate(R.layout.list_item_return_footer, parent, false))
            else -> throw IllegalStateException("Unknown viewType")
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val resources = holder.itemView.resources
        // The !! relies on the count being 0 while items is null.
        when (val item = items!![position]) {
            is MyReturnItem.HeaderItem -> {
                // The cast holds because this position's view type was derived from the same
                // item's subtype.
                val vh = holder as VH.HeaderVH
                // The rmaId is inserted into the string resource first, and the result is then
                // parsed as HTML, so markup in the resource is rendered.
                vh.tvRmaId.text = HtmlCompat.fromHtml(
                    resources.getString(R.string.your_return_number, item.rmaId),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            }
            is MyReturnItem.ReturnInfoItem -> {
                val vh = holder as VH.ReturnInfoVH
                vh.tvInvoiceNumber.text = resources.getString(R.string.order_number, item.invoiceNumber)
                vh.tvDate.text = resources.getString(R.string.label_return_date, item.returnCreationDate)
                vh.tvStatus.text = resources.getString(R.string.return_status, item.status)
            }
            is MyReturnItem.OrderItem -> {
                val vh = holder as VH.OrderItemVH
                vh.tvName.text = item.name
                vh.tvSku.text = resources.getString(R.string.label_sku, item.sku)
                vh.tvQty.text = resources.getString(R.string.label_returned_quantity, item.qtyReturned)
                vh.tvReason.text = resources.getString(R.string.label_return_reason, item.reason)
            }
            is MyReturnItem.FooterItem -> {
                val vh = holder as VH.FooterVH
                // The address is parsed as HTML, so tags such as line breaks in it take effect.
                vh.tvAddress.text = HtmlCompat.fromHtml(item.address, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        }
    }
}
