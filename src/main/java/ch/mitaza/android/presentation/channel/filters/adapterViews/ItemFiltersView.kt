/*
 * Lays out a row of filter chips in a horizontal scroll container and keeps them in step with the
 * list passed to setFilters. Each call turns the filters that have a non-blank icon into
 * DisplayData. Because DisplayData equality looks only at id, a list with the same ids in the same
 * order reuses the existing chip views and rebinds them, while any other list rebuilds every chip.
 * Chip clicks go to the stored OnClick callback, or show alertDialog for chips without an
 * ItemFilter.
 */
package ch.mitaza.android.presentation.channel.filters.adapterViews

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import ch.mitaza.android.R
import ch.mitaza.android.databinding.ViewItemFiltersBinding
import ch.mitaza.android.presentation.channel.filters.ItemCheckableFilterView

class ItemFiltersView : FrameLayout {

    private var filters: List<ItemFilter>? = null
    private var displayFilters: List<DisplayData>? = null
    private var filterViews: List<ItemCheckableFilterView>? = null
    private var filterCallback: OnClick? = null
    private var alertDialog: AlertDialog? = null
    private lateinit var binding: ViewItemFiltersBinding

    constructor(context: Context) : super(context)

    init {
        init()
    }

    private fun init() {
        val inflater = LayoutInflater.from(context)
        binding = ViewItemFiltersBinding.inflate(inflater, this)
    }

    private fun bindView(filterView: ItemCheckableFilterView, displayData: DisplayData) {
        if (displayData.itemFilter != null) {
            // The chip's requested state is ignored; the callback receives only the ItemFilter.
            filterView.setFilter(displayData.itemFilter) { filterCallback?.onFilterClick(displayData.itemFilter) }
        } else {
            filterView.setFilter(displayData.label, displayData.isSelected, R.drawable.all_filters) {
                // Entries without an ItemFilter use the generic icon and open the dialog when
                // clicked, if one is set.
                alertDialog?.show()
            }
        }
    }

    fun setFilters(filters: List<ItemFilter>?, filterCallback: OnClick?) {
        this.filters = filters
        this.filterCallback = filterCallback
        val isTablet = resources.getBoolean(R.bool.IS_TABLET)

        val newDisplayFilters = mutableListOf<DisplayData>().apply {
            // Filters with a blank icon are dropped and get no chip; a null list yields an empty
            // one.
            filters?.filter {
                it.icon.isNotBlank()
            }?.map {
                DisplayData(it.id, it.label, it.isApplied, it.icon, it)
            }?.let { addAll(it) }
        }

        // Example: ids [a, b] followed by [a, b] with b now applied compare equal and take the
        // rebind branch, where setChecked animates only b; [b, a] compares unequal and rebuilds
        // all chips.
        if (displayFilters == null || displayFilters != newDisplayFilters) {
            filterViews = newDisplayFilters.map {
                ItemCheckableFilterView(context).also { itemView ->
                    bindView(itemView, it)
                }
            }
            binding.filterContainer.removeAllViews()
            filterViews?.forEach { filterView -> binding.filterContainer.addView(filterView) }

            // On tablet the scroll container is centered horizontally.
            if (isTablet) {
                val layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                )
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL
                binding.horizontalScroll.layoutParams = layoutParams
            }
        } else {
            // Equal lists have the same length, so zip pairs every existing view with its new data
            // in order.
            filterViews!!.zip(newDisplayFilters).forEach {
                bindView(it.first, it.second)
            }
        }
        displayFilters = newDisplayFilters
    }

    interface OnClick {
        fun onFilterClick(itemFilter: ItemFilter)
    }

    data class ItemFilter(val id: String,
                          val label: String,
                          val isApplied: Boolean,
                          private val countResults: Int,
                          private val isPopular: Boolean,
                          val icon: String)

    /**
     * Equality and hash use only id, so a change in label, selection or icon never makes the list
     * count as different.
     */
    private data class DisplayData(
            private val id: String,
            val label: String,
            val isSelected: Boolean,
            val iconUrl: String?,
            val itemFilter: ItemFilter?) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as DisplayData

            if (id != other.id) return false

            return true
        }

        override fun hashCode(): Int {
            return id.hashCode()
        }
    }
}
