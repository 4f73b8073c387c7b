/*
 * Builds a vertical bar with up to four actions: size, brand, sort and filter, each a text view
 * with an icon above its text. All four text views send clicks to one onClick, which picks the
 * stored listener by view id. Each setter stores its listener, shows or hides its own text view,
 * and then hides the whole bar when no listener is left. Until a setter is called, visibility
 * comes from the layout.
 */
package ch.mitaza.android.presentation.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import ch.mitaza.android.R
import ch.mitaza.android.databinding.ViewFilterSortBinding

class FilterSortView : LinearLayout {
    private lateinit var binding: ViewFilterSortBinding

    /**
     * A null listener means the matching action is hidden and its clicks do nothing.
     */
    private var onSizeClick: OnClickListener? = null
    private var onBrandClick: OnClickListener? = null
    private var onSortClick: OnClickListener? = null
    private var onFilterClick: OnClickListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context) : super(context) {
        init()
    }

    private fun init() {
        binding = ViewFilterSortBinding.inflate(
            LayoutInflater.from(context), this
        )
        // The orientation is set after inflation, so the layout file does not have to declare it.
        orientation = VERTICAL
        // Places each icon on top at its intrinsic size, leaving the other three sides empty.
        binding.tvSize.setCompoundDrawablesWithIntrinsicBounds(
            null,
            ContextCompat.getDrawable(context, R.drawable.ic_size_black_24dp),
            null,
            null
        )
        binding.tvBrand.setCompoundDrawablesWithIntrinsicBounds(
            null,
            ContextCompat.getDrawable(context, R.drawable.ic_loyalty_black),
            null,
            null
        )
        binding.tvSort.setCompoundDrawablesWithIntrinsicBounds(
            null,
            ContextCompat.getDrawable(context, R.drawable.ic_sort_black_24dp),
            null,
            null
        )
        binding.tvFilter.setCompoundDrawablesWithIntrinsicBounds(
            null,
            ContextCompat.getDrawable(context, R.drawable.ic_filter_list_black_24dp),
            null,
            null
        )
        // The text views' listeners are attached once here. The setters only swap the fields that
        // onClick reads, so no view listener needs to be replaced later.
        binding.tvSize.setOnClickListener(::onClick)
        binding.tvBrand.setOnClickListener(::onClick)
        binding.tvSort.setOnClickListener(::onClick)
        binding.tvFilter.setOnClickListener(::onClick)
    }

    /**
     * Sets GONE only when all four listeners are null. For example, setOnSortClick(l) followed by
     * setOnSortClick(null), with no other setter called, hides the whole bar.
     */
    private fun checkAtLeastOneButtonDisplayed() {
        if(onSizeClick == null && onBrandClick == null && onSortClick == null && onFilterClick == null) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
        }
    }

    private fun onClick(view: View) {
        // Ids not listed, and actions whose listener is null, are ignored.
        when (view.id) {
            R.id.tv_brand -> onBrandClick?.onClick(view)
            R.id.tv_filter -> onFilterClick?.onClick(view)
            R.id.tv_size -> onSizeClick?.onClick(view)
            R.id.tv_sort -> onSortClick?.onClick(view)
        }
    }

    /**
     * The field must be stored before checkAtLeastOneButtonDisplayed runs, because that check
     * reads the fields.
     */
    fun setOnBrandClick(listener: OnClickListener?) {
        this.onBrandClick = listener
        binding.tvBrand.visibility = if (listener == null) GONE else VISIBLE
        checkAtLeastOneButtonDisplayed()
    }

    fun setOnSizeClick(listener: OnClickListener?) {
        this.onSizeClick = listener
        binding.tvSize.visibility = if (listener == null) GONE else VISIBLE
        checkAtLeastOneButtonDisplayed()
    }

    fun setOnSortClick(listener: OnClickListener?) {
        this.onSortClick = listener
        binding.tvSort.visibility = if (listener == null) GONE else VISIBLE
        checkAtLeastOneButtonDisplayed()
    }

    fun setOnFilterClick(listener: OnClickListener?) {
        this.onFilterClick = listener
        binding.tvFilter.visibility = if (listener == null) GONE else VISIBLE
        checkAtLeastOneButtonDisplayed()
    }
}
