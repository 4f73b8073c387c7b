/*
 * Shows a list of payment choices in a RecyclerView, drawing each row with one of three layouts
 * chosen by item type: grey header text, a saved alias with a delete icon, or a new-method row
 * with a leading drawable. setData supplies the items and both callbacks, and until it is called
 * the list is empty. The layout resource id serves as the view type, so onCreateViewHolder
 * inflates it directly. Taps on alias and new rows pass the item to onItemSelected, and the alias
 * delete icon passes it to onAliasDelete.
 */
package ch.mitaza.android.presentation.checkout.payment.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ch.mitaza.android.R
import ch.mitaza.android.presentation.checkout.payment.data.PaymentMethodSpinnerItem

class PaymentPickerAdapter : RecyclerView.Adapter<PaymentPickerAdapter.PaymentVH>() {

    private var onItemSelected: ((PaymentMethodSpinnerItem) -> Unit)? = null
    private var onAliasDelete: ((PaymentMethodSpinnerItem) -> Unit)? = null

    private var displayDatas: List<PaymentMethodSpinnerItem>? = null

    override fun getItemCount(): Int {
        return displayDatas?.size ?: 0
    }

    /**
     * Returns the layout resource id itself as the view type, and any type not listed falls back
     * to the spinner item layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (displayDatas?.get(position)?.type) {
            PaymentMethodSpinnerItem.Type.HEADER -> R.layout.reusable_text_view_grey_color
            PaymentMethodSpinnerItem.Type.ALIAS -> R.layout.item_alias
            PaymentMethodSpinnerItem.Type.NEW -> R.layout.reusable_spinner_item
            else -> R.layout.reusable_spinner_item
        }
    }

    /**
     * Replaces the whole list and both callbacks together, then redraws every row without any
     * diffing.
     */
    fun setData(
        data: List<PaymentMethodSpinnerItem>,
        onItemSelected: (PaymentMethodSpinnerItem) -> Unit,
        onAliasDelete: (PaymentMethodSpinnerItem) -> Unit
    ) {
        displayDatas = data
        this.onItemSelected = onItemSelected
        this.onAliasDelete = onAliasDelete
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: PaymentVH, position: Int) {
        displayDatas?.get(position)?.let { item ->
            when (item.type) {
                PaymentMethodSpinnerItem.Type.HEADER -> {
                    holder.textView.text = item.textLeft
                    // Clears a click listener left behind when the holder was recycled, so header
                    // rows do not react to taps.
                    holder.itemView.setOnClickListener(null)
                }
                PaymentMethodSpinnerItem.Type.ALIAS -> {
                    holder.textView.text = item.textLeftShort + " " + item.textRight
                    // icon and delete are null when the inflated layout lacks those ids, and the
                    // ?. calls then skip them.
                    holder.icon?.setImageResource(item.icon)
                    holder.delete?.setOnClickListener {
                        onAliasDelete?.invoke(item)
                    }
                    holder.itemView.setOnClickListener {
                        onItemSelected?.invoke(item)
                    }
                }
                PaymentMethodSpinnerItem.Type.NEW -> {
                    holder.textView.text = item.textLeft
                    holder.textView.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(holder.itemView.context, item.icon),
                        null,
                        null,
                        null
                    )
                    holder.itemView.setOnClickListener {
                        onItemSelected?.invoke(item)
                    }
                }
                else -> {}
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentVH {
        val inflater = LayoutInflater.from(parent.context)
        return PaymentVH(inflater.inflate(viewType, parent, false))
    }

    class PaymentVH(item: View) : RecyclerView.ViewHolder(item) {
        /**
         * Every layout used here must contain a TextView with android.R.id.text1, or this cast
         * throws while the holder is built.
         */
        val textView = item.findViewById<View>(android.R.id.text1) as TextView
        val icon = item.findViewById<ImageView>(R.id.icon)
        val delete = item.findViewById<ImageView>(R.id.iv_delete)
    }
}
