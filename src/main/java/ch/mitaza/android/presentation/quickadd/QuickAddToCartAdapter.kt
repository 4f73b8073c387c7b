/*
 * Binds the product's variants into checkable rows, with the selected variant shown checked. Rows
 * whose variant is available stay enabled, show stock info and pass taps to the callback. Sold-out
 * rows are disabled and do not respond to taps.
 */
package ch.mitaza.android.presentation.quickadd

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ch.mitaza.android.R
import ch.mitaza.android.presentation.dealproduct.data.ProductVariant

class QuickAddToCartAdapter(private val variants: List<ProductVariant>, private val onItemClick: (ProductVariant) -> Unit) : RecyclerView.Adapter<QuickAddToCartViewHolder>() {

    override fun getItemCount(): Int = variants.size

    override fun onBindViewHolder(holder: QuickAddToCartViewHolder, position: Int) {
        val data = variants[position]
        val context = holder.itemView.context

        holder.ctvVariant.text = data.title
        holder.ctvVariant.isChecked = data.isSelected
        if (data.isAvailable) {
            holder.ctvVariant.isEnabled = true
            // Almost-sold-out rows show the count in the theme colour, e.g. availableQuantity 2
            // picks the plural form for 2 and fills in "2".
            if (data.isAlmostSoldOut) {
                holder.tvExtraInfo.setTextColor(ContextCompat.getColor(context, R.color.deindealtheme_color))
                holder.tvExtraInfo.text = context.resources.getQuantityString(
                        R.plurals.available_items_label_format,
                        data.availableQuantity,
                        data.availableQuantity.toString()
                )
            } else {
                holder.tvExtraInfo.setText(R.string.product_available_label)
                // The colour is reset because a recycled holder may still carry the highlight
                // colour from an almost-sold-out row.
                holder.tvExtraInfo.setTextColor(ContextCompat.getColor(context, android.R.color.black))
            }
            holder.itemView.setOnClickListener { onItemClick(data) }
        } else {
            holder.tvExtraInfo.setText(R.string.product_sold_out_label)
            holder.tvExtraInfo.setTextColor(ContextCompat.getColor(context, android.R.color.secondary_text_light_nodisable))
            holder.ctvVariant.isEnabled = false
            // Clearing the listener matters because a recycled holder may still hold the click
            // handler of an available variant.
            holder.itemView.setOnClickListener(null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickAddToCartViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.quick_add_list_item, parent, false)
        return QuickAddToCartViewHolder(view)
    }
}
