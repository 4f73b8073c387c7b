/*
 * Shows one row per alias, with its icon and number text, and reports delete taps through the
 * onDelete callback the owner passes in. The owner replaces the whole list through setListItems,
 * which redraws every row.
 */
package ch.mitaza.android.presentation.myaccount.mycc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ch.mitaza.android.R

class MyCCAdapter(private val onDelete: (Alias) -> Unit) : RecyclerView.Adapter<MyCCAdapter.ViewHolder>() {

    /**
     * Null until the first setListItems call; until then getItemCount reports 0.
     */
    private var listItems: List<Alias>? = null

    override fun getItemCount(): Int {
        return listItems?.size ?: 0
    }

    fun setListItems(listItems: List<Alias>) {
        this.listItems = listItems
        notifyDataSetChanged()
    }

    /**
     * The click listener is set again on each bind, so a recycled holder deletes the alias it now
     * shows.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        listItems?.get(position)?.let { alias ->
            holder.apply {
                icon.setImageResource(alias.icon)
                textView.text = alias.numberWithExpirationDate
                delete.setOnClickListener { onDelete(alias) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_alias, parent, false))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(android.R.id.text1)!!
        val icon: ImageView = itemView.findViewById(R.id.icon)!!
        val delete: ImageView = itemView.findViewById(R.id.iv_delete)!!
    }

}
