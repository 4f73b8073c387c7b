/*
 * Defines the view holders for the return list: a plain header row and an order-item row. bind
 * writes the item's name, SKU and shipped quantity. It then wires the checkbox, reason spinner and
 * quantity picker so that each change is written straight into the mutable OrderItem, which is how
 * the selections reach the submitted return. A checked item shows the reason and quantity
 * controls, and an unchecked one hides them with an animated bounds change.
 */
package ch.mitaza.android.presentation.myaccount.orders.returns.make

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import ch.mitaza.android.R
import ch.mitaza.android.presentation.customviews.MySpinner

abstract class VH(itemView: View): RecyclerView.ViewHolder(itemView) {

    class HeaderVH(itemView: View): VH(itemView)

    class OrderItemVH(itemView: View): VH(itemView) {
        /**
         * Each findViewById is asserted non-null, so the row layout must contain all of these ids.
         */
        private val checkBox: CheckBox = itemView.findViewById(R.id.checkbox)!!
        private val tvName: TextView = itemView.findViewById(R.id.tv_name)!!
        private val tvSku: TextView = itemView.findViewById(R.id.tv_sku)!!
        private val tvDeliveredQty: TextView = itemView.findViewById(R.id.tv_delivered_qty)!!
        private val tvReasonLabel: TextView = itemView.findViewById(R.id.tv_reason_label)!!
        private val spinnerReasons: MySpinner = itemView.findViewById(R.id.spinner_reasons)!!
        private val tvQtyLabel: TextView = itemView.findViewById(R.id.tv_qty_label)!!
        val quantityPicker: QuantityPickerView = itemView.findViewById(R.id.quantity_picker)!!

        fun bind(adapter: OrderItemsAdapter, position: Int, item: OrderItem, resources: Resources, reasons: List<String>?, onSelectionChanged: () -> Unit) = with(itemView) {

            tvName.text = item.name
            tvSku.text = resources.getString(R.string.label_sku, item.sku)
            tvDeliveredQty.text = itemView.resources.getString(R.string.delivered_items, item.qtyShipped)

            // The old listener is cleared before isChecked is set, so rebinding a recycled row
            // neither writes stale state into the new item nor fires onSelectionChanged.
            checkBox.setOnCheckedChangeListener(null)
            checkBox.isChecked = item.isChecked
            showReasonAndQtyPicker(item.isChecked)
            // The adapter used here is the bind parameter, because the local ArrayAdapter of the
            // same name is declared later. notifyItemChanged rebinds the row at the position
            // captured when bind ran.
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                item.isChecked = isChecked
                onSelectionChanged()
                showReasonAndQtyPicker(item.isChecked)
                adapter.notifyItemChanged(position)
            }

            // A new ArrayAdapter is built from the reason labels on every bind, and reasons must
            // be non-null.
            val adapter = ArrayAdapter(
                context,
                R.layout.spinner_return_reasons,
                reasons!!
            )
            adapter.setDropDownViewResource(R.layout.spinner_return_reasons_dropdown)
            spinnerReasons.adapter = adapter
            // The custom listener is cleared while setSelection restores the stored reason and is
            // set again afterwards; its handler checks the item's box.
            spinnerReasons.myOnSelectionListener = null
            spinnerReasons.setSelection(item.selectedReason)
            spinnerReasons.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // The spinner position is stored as the reason index that returnProducts later
                    // maps to a reason value.
                    item.selectedReason = position
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
            spinnerReasons.myOnSelectionListener = View.OnClickListener {
                checkBox.isChecked = true
            }

            // Shipped quantity is the upper bound, so for an item shipped once the increment
            // button starts disabled.
            quantityPicker.setQuantity(item.qtyToReturn, item.qtyShipped)
            // Storing the value and calling setQuantity back is what makes a click take effect and
            // refreshes the button states.
            quantityPicker.setOnQuantityChangedListener { newValue, _ ->
                item.qtyToReturn = newValue
                quantityPicker.setQuantity(item.qtyToReturn, item.qtyShipped)
            }

            // Tapping anywhere on the row toggles the checkbox, which runs its listener above.
            setOnClickListener { checkBox.toggle() }
        }

        fun showReasonAndQtyPicker(show: Boolean) {
            // The ChangeBounds transition starts before the visibility changes, so the row's
            // height change is animated.
            TransitionManager.beginDelayedTransition(itemView as ViewGroup, ChangeBounds())
            if (show) {
                tvReasonLabel.visibility = View.VISIBLE
                spinnerReasons.visibility = View.VISIBLE
                tvQtyLabel.visibility = View.VISIBLE
                quantityPicker.visibility = View.VISIBLE
            } else {
                tvReasonLabel.visibility = View.GONE
                spinnerReasons.visibility = View.GONE
                tvQtyLabel.visibility = View.GONE
                quantityPicker.visibility = View.GONE
            }
        }
    }
}
