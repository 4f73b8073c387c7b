/*
 * Lists gifts as checkable rows and keeps each tick in the bound GiftDisplayData item itself, so
 * getDisplayData returns the same list, now carrying the user's choices. Item ids come from the
 * gift ids, which keeps them stable across notifyDataSetChanged.
 */
package ch.mitaza.android.presentation.checkout.gifts.view

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView

import androidx.recyclerview.widget.RecyclerView

import ch.mitaza.android.R
import ch.mitaza.android.presentation.checkout.gifts.data.GiftDisplayData

class GiftSelectAdapter : RecyclerView.Adapter<GiftSelectAdapter.ViewHolder>() {

    private var displayData: List<GiftDisplayData>? = null

    init {
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return displayData?.size ?: 0
    }

    override fun getItemId(position: Int): Long {
        // Positions past the list end, or any position while the list is null, get -1 as id.
        return if(displayData != null && position < displayData?.size!!) displayData!![position].id else -1
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setDisplayData(displayData: List<GiftDisplayData>?) {
        this.displayData = displayData
        // The whole list is redrawn, because the new list is not compared with the old one.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        displayData?.let {
            val item = it[position]
            holder.ctvGift.text = item.name
            holder.ctvGift.isChecked = item.isSelected

            // The click flips the view and copies its new checked state into the item, so the list
            // itself holds the selection.
            holder.ctvGift.setOnClickListener {
                holder.ctvGift.toggle()
                holder.ctvGift.invalidate()
                item.isSelected = holder.ctvGift.isChecked
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_checked, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ctvGift: CheckedTextView = itemView.findViewById<CheckedTextView>(R.id.checked_text_view)!!
    }


    fun getDisplayData(): List<GiftDisplayData>? {
        return displayData
    }
}
