/*
 * Caches the connector bars, circle and label of one stepper row; the !! makes creation throw if
 * the layout lacks any of these ids.
 */
package ch.mitaza.android.presentation.customviews.verticalprogress

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ch.mitaza.android.R

class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val top = itemView.findViewById<View>(R.id.bar_top)!!
    val bottom = itemView.findViewById<View>(R.id.bar_bottom)!!
    val circle = itemView.findViewById<ImageView>(R.id.iv_circle)!!
    val tvStep = itemView.findViewById<TextView>(R.id.tv_progress_step)!!

}
