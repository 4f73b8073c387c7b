/*
 * Shows gift rows in a RecyclerView from the items held by ListBackedRecyclerViewAdapter.
 * onCreateViewHolder inflates my_gifts_list_item, and the ViewHolder looks up its four text views
 * only once. onBindViewHolder then fills them from the gift at that position.
 */
package ch.mitaza.android.presentation.myaccount.gifts.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ch.mitaza.android.R
import ch.mitaza.android.presentation.adapters.ListBackedRecyclerViewAdapter
import ch.mitaza.android.presentation.myaccount.gifts.data.MyGiftsDisplayData

internal class MyGiftsListAdapter :
    ListBackedRecyclerViewAdapter<MyGiftsDisplayData.Gift, MyGiftsListAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val gift = getItem(position)
        val context = holder.itemView.context
        holder.tvName.text = gift.name
        holder.tvAmount.text = gift.amount
        // The dates are format arguments, so the words around them come from the localized string
        // resources.
        holder.tvCreationDate.text = context.getString(R.string.gift_creation_date, gift.creationDate)
        holder.tvExpirationDate.text =
            context.getString(R.string.gift_expiration_date, gift.expirationDate)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val v = inflater.inflate(R.layout.my_gifts_list_item, parent, false)
        return ViewHolder(v)
    }

    internal class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes a missing id fail when the holder is created rather than later, when the
         * row is bound.
         */
        val tvName: TextView = itemView.findViewById(R.id.tv_name)!!
        val tvAmount: TextView = itemView.findViewById(R.id.tv_amount)!!
        val tvCreationDate: TextView = itemView.findViewById(R.id.tv_creation_date)!!
        val tvExpirationDate: TextView = itemView.findViewById(R.id.tv_expiration_date)!!

    }
}
