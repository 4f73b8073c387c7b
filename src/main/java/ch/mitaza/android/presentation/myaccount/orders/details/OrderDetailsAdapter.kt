/*
 * Adapter that shows one row per order item: submitList swaps in a whole new list and redraws
 * everything, onCreateViewHolder inflates a row binding, and onBindViewHolder fills in the name,
 * SKU, formatted quantity and formatted price for that position.
 */
package ch.mitaza.android.presentation.myaccount.orders.details

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ch.mitaza.android.R
import ch.mitaza.android.databinding.ListItemOrderDetailsBinding

class OrderDetailsAdapter : RecyclerView.Adapter<OrderDetailsAdapter.VH>() {

    private var items: List<OrderItem>? = null

    /**
     * A null list counts as zero rows, so onBindViewHolder is never asked for a position while
     * items is null.
     */
    override fun getItemCount(): Int = items?.size ?: 0

    @SuppressLint("NotifyDataSetChanged")
    fun submitList(newItems: List<OrderItem>?) {
        items = newItems
        // There is no diffing, so every visible row rebinds on each submission.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val resources = holder.itemBinding.root.context.resources
        holder.itemBinding.apply {
            items!![position].also {
                tvName.text = it.name
                tvSku.text = it.sku
                tvQty.text = resources.getString(R.string.number_of_items, it.qty)
                tvPrice.text = resources.getString(R.string.price_related_product_label_format, it.price)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ListItemOrderDetailsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding)
    }

    class VH(val itemBinding: ListItemOrderDetailsBinding) : RecyclerView.ViewHolder(itemBinding.root)
}
