/*
 * A FrameLayout that inflates a layout containing a RecyclerView and shows step labels in it
 * through VerticalProgressAdapter. Each constructor runs init, and setData then supplies the
 * steps, current index and highlight colour.
 */
package ch.mitaza.android.presentation.customviews.verticalprogress

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager

import ch.mitaza.android.databinding.ViewVerticalProgressBinding

class VerticalProgressView : FrameLayout {
    private lateinit var binding: ViewVerticalProgressBinding

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init()
    }

    private fun init() {
        // Passing this as parent attaches the inflated layout directly to this view.
        binding = ViewVerticalProgressBinding.inflate(LayoutInflater.from(context), this)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.setHasFixedSize(false)
        // With nested scrolling off, an enclosing scroll container handles scrolling.
        binding.recyclerView.isNestedScrollingEnabled = false

    }

    fun setData(steps: List<String>, currentStep: Int, selectedColor: Int) {
        // Each call builds a new adapter that replaces the old one, redrawing all rows.
        binding.recyclerView.adapter = VerticalProgressAdapter(steps, currentStep, selectedColor)
    }
}
