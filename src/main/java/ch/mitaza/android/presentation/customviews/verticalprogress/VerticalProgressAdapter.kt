/*
 * Draws a vertical stepper: each row has a top connector, bottom connector, circle and label, and
 * the index currentStep decides which parts use selectedColor and which stay grey. The step list
 * and currentStep are fixed at construction, so showing another step means creating a new adapter.
 */
package ch.mitaza.android.presentation.customviews.verticalprogress

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import ch.mitaza.android.R

class VerticalProgressAdapter(
    val items: List<String>,
    val currentStep: Int,
    private val selectedColor: Int
) : RecyclerView.Adapter<ViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The first row has no incoming line and the last row no outgoing line.
        holder.top.visibility = if (position == 0) View.GONE else View.VISIBLE
        holder.bottom.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE

        // The top bar is coloured up to and including the current step, but the bottom bar only
        // before it, so the line stops at the current circle; e.g. with 4 items and currentStep=2,
        // rows 0–1 are fully coloured, row 2 only on top, and row 3 grey.
        holder.top.setBackgroundColor(
            if (position <= currentStep) selectedColor else ContextCompat.getColor(
                holder.itemView.context,
                R.color.grey2
            )
        )
        holder.bottom.setBackgroundColor(
            if (position < currentStep) selectedColor else ContextCompat.getColor(
                holder.itemView.context,
                R.color.grey2
            )
        )

        // A negative currentStep leaves every circle grey, and one at or past the last index
        // colours them all.
        if (position <= currentStep) {
            val background =
                ContextCompat.getDrawable(holder.itemView.context, R.drawable.circle_background_red)
            // mutate gives this row its own drawable state, so setColor does not recolour other
            // users of the same resource.
            val gradientDrawable = background?.mutate() as GradientDrawable
            gradientDrawable.setColor(selectedColor)
            holder.circle.setImageDrawable(gradientDrawable)
        } else {
            holder.circle.setImageResource(R.drawable.circle_background_grey)
        }

        holder.tvStep.text = items[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.view_vertical_progress_item, parent, false)
        )

}
