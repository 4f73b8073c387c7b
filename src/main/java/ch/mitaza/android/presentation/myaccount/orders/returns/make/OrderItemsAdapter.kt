/*
 * Feeds a RecyclerView with one header row followed by one row per order item. submitList is the
 * only way data arrives; it replaces the items and reasons and redraws every row. selectedItems
 * then reads back whichever items are checked. Position 0 always maps to the header and position n
 * to item n-1.
 */
package ch.mitaza.android.presentation.myaccount.orders.returns.make

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ch.mitaza.android.R

class OrderItemsAdapter(
    private val onSelectionChanged: () -> Unit
) : RecyclerView.Adapter<VH>() {

    /**
     * Null until submitList runs, so getItemCount reports zero rows and nothing binds before data
     * exists.
     */
    private var items: List<OrderItem>? = null
    private var reasons: List<String>? = null

    // One extra row for the header when there are items
    override fun getItemCount() = items?.let { if (it.isNotEmpty()) it.count() + 1 else 0 } ?: 0

    /**
     * Null when no list was submitted; callers treat null like empty.
     */
    val selectedItems: List<OrderItem>? get() = items?.filter { it.isChecked }

    fun submitList(items: List<OrderItem>?, reasons: List<String>) {
        this.items = items
        this.reasons = reasons
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // The header row has nothing to bind. For example, position 3 shows items[2].
        if (holder is VH.OrderItemVH && position > 0) {
            items!![position - 1].let {
                holder.bind(this, position, it, holder.itemView.resources, reasons, onSelectionChanged)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        when (viewType) {
            R.layout.list_item_order_item_header -> {
                val view = LayoutInflater
                    .from(parent.context)
                    .inflate(
                        R.layout.list_item_order_item_header, parent, false
                    )

                VH.HeaderVH(view)
            }
            else -> {
                val view = LayoutInflater
                    .from(parent.context)
                    .inflate(
                        R.layout.list_item_order_item, parent, false
                    )

                VH.OrderItemVH(view)
            }
        }

    /**
     * The layout IDs double as view types, which onCreateViewHolder matches on.
     */
    override fun getItemViewType(position: Int) = when (position) {
        0 -> R.layout.list_item_order_item_header
        else -> R.layout.list_item_order_item
    }

}
