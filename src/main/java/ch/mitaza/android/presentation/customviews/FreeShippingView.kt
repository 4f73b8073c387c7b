/*
 * Shows a free-shipping message with optional fine print that expands when tapped. setTexts sets
 * the main text. When fine print is given, it adds a down arrow at the end of the text and makes
 * the whole view toggle the fine print. Without fine print, the arrow is removed.
 */
package ch.mitaza.android.presentation.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import ch.mitaza.android.R
import ch.mitaza.android.databinding.ViewFreeShippingBinding

class FreeShippingView : LinearLayout {
    private lateinit var binding: ViewFreeShippingBinding

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context?) : super(context) {
        init()
    }

    private fun init() {
        binding = ViewFreeShippingBinding.inflate(
            LayoutInflater.from(context), this
        )
        orientation = VERTICAL
    }

    fun setTexts(text: String?, finePrint: String?) {
        binding.tvFreeShipping.text = text
        if (finePrint != null) {
            // Using the relative variant puts the arrow at the end side, so it follows the layout
            // direction.
            binding.tvFreeShipping.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_arrow_down,
                    0
            )
            binding.tvFreeShippingFinePrint.text = finePrint
            // Tapping the view toggles the fine print with an animated layout change
            setOnClickListener {
                // Must run before the visibility change so the transition captures it. Using the
                // root view also animates sibling views that shift with it.
                TransitionManager.beginDelayedTransition(rootView as ViewGroup, ChangeBounds())
                // The starting state comes from the layout. Any visibility other than GONE changes
                // to GONE on the first tap.
                binding.tvFreeShippingFinePrint.visibility =
                        if (binding.tvFreeShippingFinePrint.visibility == GONE) VISIBLE else GONE
            }
        } else {
            binding.tvFreeShipping.setCompoundDrawables(null, null, null, null)
        }
    }
}
