/*
 * Adapter base that serves rows from a list, replaced as a whole via setData. Binding each row
 * attaches a click listener that would pass the item and position to an optional callback.
 */
package ch.mitaza.android.presentation.adapters

import androidx.recyclerview.widget.RecyclerView

abstract class ListBackedRecyclerViewAdapter<T, VH : RecyclerView.ViewHolder>() : RecyclerView.Adapter<VH>() {

    /**
     * Null until setData is called; getItemCount reports 0 in that state.
     */
    private var list: List<T>? = null

    private var callback: ((T, Int) -> Unit)? = null

    /**
     * Requires setData first and an index from 0 until the list size; otherwise it throws.
     */
    protected open fun getItem(i: Int): T {
        return list!!.get(i)
    }

    override fun getItemCount(): Int {
        return if (list == null) 0 else list!!.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = getItem(position)
        holder.itemView?.setOnClickListener {
            if (callback != null) {
                callback!!.invoke(item, position)
            }
        }
    }

    fun setData(data: List<T>) {
        this.list = data
        // Every row is redrawn, since no diff between the old and new list is computed.
        notifyDataSetChanged()
    }
}
