/*
 * Shows a list of password policy rules, each as a label plus icon, coloured by whether the rule
 * is met and whether it is required. Callers assign a fresh list of PolicyRulesAdapterData to
 * policyRulesItemList, whose setter redraws every row, and onBindViewHolder picks one of three
 * colours per row from the two flags.
 */
package ch.mitaza.android.presentation.customviews.password

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import ch.mitaza.android.R
import ch.mitaza.android.util.setTint

/**
 * a simple adapter for showing password hint and hint state
 * @param context used to resolve the hint colors
 */
class PolicyRulesAdapter(var context: Context) :
    RecyclerView.Adapter<PolicyRulesAdapter.ViewHolder>() {

    /**
     * set the policy rules item list name & flag for checked or unchecked
     */
    var policyRulesItemList: List<PolicyRulesAdapterData> = mutableListOf()
        /**
         * Only reassigning the whole list triggers a redraw; changing isChecked on an existing
         * item in place does not notify the adapter, so the row keeps its old colour until the
         * list is set again.
         */
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return policyRulesItemList.size
    }

    /**
     * Reads the row's label and both flags, then applies the same colour resource to the title
     * text and the icon.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val policyRulesItemName = policyRulesItemList[position].label
        val isChecked = policyRulesItemList[position].isChecked
        val isRequired = policyRulesItemList[position].isRequired
        holder.itemTitle.text = policyRulesItemName

        // Branch order decides the colour: unchecked and required gives red, checked gives green
        // whether required or not, and unchecked and optional falls to the last branch; e.g.
        // (isChecked=false, isRequired=false) gives text_empty_screen.
        if (!(isChecked) && isRequired) {
            // Text colour is resolved to a colour int first, while setTint is passed the colour
            // resource id itself.
            holder.itemTitle.setTextColor(ContextCompat.getColor(context, R.color.dein_deal_red))
            holder.itemImage.setTint(R.color.dein_deal_red)
        } else if (isChecked && isRequired) {
            holder.itemTitle.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.checked_strength_green
                )
            )
            holder.itemImage.setTint(R.color.checked_strength_green)
        } else if (isChecked) {
            // A checked optional rule gets the same green as a checked required one.
            holder.itemTitle.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.checked_strength_green
                )
            )
            holder.itemImage.setTint(R.color.checked_strength_green)
        } else {
            // Reached only when the rule is unchecked and not required.
            holder.itemTitle.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.text_empty_screen
                )
            )
            holder.itemImage.setTint(R.color.text_empty_screen)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.policy_rules_item, parent, false)
        return ViewHolder(
            view!!
        )
    }

    /**
     * PolicyRulesAdapter.ViewHolder
     * @param itemView the inflated policy rule item view
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder so binding does not search the view tree again.
         */
        var itemImage: ImageView = itemView.findViewById<ImageView>(R.id.label_image)
        var itemTitle: TextView = itemView.findViewById<TextView>(R.id.label_txt)
    }

}
