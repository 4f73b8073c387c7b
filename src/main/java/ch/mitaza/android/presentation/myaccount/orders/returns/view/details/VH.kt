/*
 * View holders for the return detail list, one per row kind: header, return info, returned product
 * and footer. Each subclass looks up its TextViews once at construction and asserts them non-null.
 * A layout missing one of these ids therefore fails when the holder is created, not later when a
 * row is bound.
 */
package ch.mitaza.android.presentation.myaccount.orders.returns.view.details

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ch.mitaza.android.R

abstract class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    class HeaderVH(itemView: View) : VH(itemView) {
        val tvRmaId: TextView = itemView.findViewById(R.id.tv_rma_id)!!
    }

    class ReturnInfoVH(itemView: View) : VH(itemView) {
        val tvInvoiceNumber: TextView = itemView.findViewById(R.id.tv_invoice)!!
        val tvDate: TextView = itemView.findViewById(R.id.tv_date)!!
        val tvStatus: TextView = itemView.findViewById(R.id.tv_status)!!
    }

    class OrderItemVH(itemView: View) : VH(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tv_name)!!
        val tvSku: TextView = itemView.findViewById(R.id.tv_sku)!!
        /**
         * This holder reads the id tv_delivered_qty, so any layout bound to it must define that
         * id.
         */
        val tvQty: TextView = itemView.findViewById(R.id.tv_delivered_qty)!!
        val tvReason: TextView = itemView.findViewById(R.id.tv_reason)!!
    }

    class FooterVH(itemView: View) : VH(itemView) {
        val tvAddress: TextView = itemView.findViewById(R.id.tv_address)!!
    }
}
