package ch.mitaza.android.presentation.quickadd

import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ch.mitaza.android.R

/**
 * One row of quick_add_list_item: the checkable variant name and its availability text.
 */
class QuickAddToCartViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val ctvVariant: CheckedTextView = itemView.findViewById<CheckedTextView>(R.id.checked_text_view)!!
    val tvExtraInfo: TextView = itemView.findViewById<TextView>(R.id.text_view)!!
}
