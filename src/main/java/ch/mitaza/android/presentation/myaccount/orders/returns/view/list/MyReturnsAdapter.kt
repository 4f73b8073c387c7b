/*
 * Shows the returns list with a header at position 0, then one row per ReturnItem, and reports a
 * row click as its order and RMA ids through callback. Layout resource ids double as view types:
 * getItemViewType picks a layout and onCreateViewHolder inflates whichever one it receives.
 * submitList swaps the whole list and redraws every row.
 */
package ch.mitaza.android.presentation.myaccount.orders.returns.view.list

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ch.mitaza.android.R

class MyReturnsAdapter(
    private val callback: (orderId: String, rmaId: String) -> Unit
) : RecyclerView.Adapter<VH>() {

    private var items: List<ReturnItem>? = null

    // One extra row for the header when there are items
    override fun getItemCount(): Int {
        // With three items this returns 4; with null or an empty list it returns 0, so the header
        // is not shown on its own.
        return if (items.isNullOrEmpty()) 0 else items!!.size + 1
    }

    fun submitList(items: List<ReturnItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        if (holder is VH.ReturnVH && position > 0) {
            // Rows are shifted by one for the header, so position 1 binds items[0].
            items!![position - 1].let {
                with(it to holder) {
                    this.second.itemView.apply {
                        val resources = resources;this@with.second.tvName.text =
                        this@with.first.name
                        this@with.second.tvRmaId.text =
                            resources.getString(R.string.return_id, this@with.first.rmaId)
                        this@with.second.tvStatus.text =
                            resources.getString(R.string.return_status, this@with.first.status)
                    }
                    // The listener is replaced on every bind, so a recycled row reports the ids of
                    // the item it currently shows.
                    holder.itemView.setOnClickListener { _ ->
                        callback(
                            this.first.orderId,
                            this.first.rmaId
                        )
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // Any view type other than the header layout id inflates a return row.
        return if (viewType == R.layout.list_item_returns_header)
            LayoutInflater.from(parent.context).inflate(
                R.layout.list_item_returns_header,
                parent,
                false
            ).let { VH.HeaderVH(it) }
        else
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_returns, parent, false)
                .let { VH.ReturnVH(it) }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) R.layout.list_item_returns_header else R.layout.list_item_returns
    }
}
