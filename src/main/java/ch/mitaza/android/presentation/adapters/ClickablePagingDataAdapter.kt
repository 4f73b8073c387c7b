/*
 * A PagingDataAdapter base that turns a tap on any bound row into one call of a settable callback,
 * passing the row's item and its bind-time position.
 */
package ch.mitaza.android.presentation.adapters

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

abstract class ClickablePagingDataAdapter<T : Any, VH : RecyclerView.ViewHolder>(
        diffCallback: DiffUtil.ItemCallback<T>
) : PagingDataAdapter<T, VH>(diffCallback) {

    private var callback: ((T, Int) -> Unit)? = null

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = getItem(position)
        holder.itemView.setOnClickListener {
            // getItem returns null for rows not loaded yet, so taps on those rows are ignored.
            if (item != null) {
                callback?.invoke(item, position)
            }
        }
    }

    /**
     * Passing null detaches. Existing row listeners read the field at click time, so a change
     * applies without rebinding.
     */
    fun setCallback(callback: ((T, Int) -> Unit)?) {
        this.callback = callback
    }

}
