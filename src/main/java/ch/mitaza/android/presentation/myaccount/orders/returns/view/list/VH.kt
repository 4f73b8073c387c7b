/*
 * View holders for the returns list: a header that binds no views, and a return row whose name,
 * RMA id and status TextViews are found once at creation, throwing at once if the layout lacks
 * one.
 */
package ch.mitaza.android.presentation.myaccount.orders.returns.view.list

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ch.mitaza.android.R

abstract class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    class HeaderVH(itemView: View) : VH(itemView)
    class ReturnVH(itemView: View) : VH(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tv_name)!!
        val tvRmaId: TextView = itemView.findViewById(R.id.tv_rma_id)!!
        val tvStatus: TextView = itemView.findViewById(R.id.tv_status)!!
    }
}
