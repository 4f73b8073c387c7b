/*
 * Shows three texts (label, sub-label and value) stacked vertically, inflated from a view binding
 * into this LinearLayout. Every constructor runs the same init, so setTexts works on any instance
 * once it is constructed.
 */
package ch.mitaza.android.presentation.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import ch.mitaza.android.R
import ch.mitaza.android.databinding.ViewGiftEarnedBinding

class GiftEarnedView : LinearLayout {
    data class Data(val label: String?, val subLabel: String?, val value: String?)

    private lateinit var binding: ViewGiftEarnedBinding

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    /**
     * A null data clears all three texts, because each field is read through a safe call.
     */
    fun setTexts(data: Data?) {
        binding.apply {
            tvLabel.text = data?.label
            tvSublabel.text = data?.subLabel
            tvValue.text = data?.value
        }
    }

    private fun init() {
        binding = ViewGiftEarnedBinding.inflate(LayoutInflater.from(context), this)
        orientation = VERTICAL
        // Horizontal padding uses the single margin and vertical padding the double margin, each
        // applied equally on both sides.
        val paddingHorizontal = resources.getDimensionPixelOffset(R.dimen.default_margin)
        val paddingVertical = resources.getDimensionPixelOffset(R.dimen.default_double_margin)
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
    }
}
