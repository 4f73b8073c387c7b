/*
 * Shows products in a vertical grid backed by a ProductAdapter, with two columns on phones and
 * three on tablets. Construction sets up the grid, adapter and span rules once. setData passes a
 * list, click handler and analytics helper to the adapter only when the list changed, and
 * clearData forgets the last list. notifyDataSetChanged redraws rows without new data.
 */
package ch.mitaza.android.presentation.search.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ch.mitaza.android.R
import ch.mitaza.android.analytics.GoogleAnalyticsHelper
import ch.mitaza.android.presentation.customviews.CollectionOnItemClick
import ch.mitaza.android.presentation.search.data.ProductData

import io.reactivex.disposables.CompositeDisposable

class ProductListView @JvmOverloads constructor(
        context: Context
) : FrameLayout(context) {

    private val disposable = CompositeDisposable()
    private lateinit var adapter: ProductAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var llEmptyResult: LinearLayout
    private var currentlyDisplayedData: List<ProductData>? = null

    init {
        init(context)
    }

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_sold_item_list, this, true)
        recyclerView = findViewById(R.id.recycler_view)
        llEmptyResult = findViewById(android.R.id.empty)

        adapter = ProductAdapter()
        // The IS_TABLET resource picks 3 columns on tablets and 2 otherwise.
        val numOfColumns = if (resources.getBoolean(R.bool.IS_TABLET)) 3 else 2
        val manager = GridLayoutManager(context, numOfColumns)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Only collection_item cells take one column, and every other view type fills the
                // row, for example all 3 columns on a tablet.
                return if (adapter.getItemViewType(position) == R.layout.collection_item) {
                    1
                } else numOfColumns
            }
        }
        manager.orientation = GridLayoutManager.VERTICAL
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
    }

    fun clearData() {
        currentlyDisplayedData = null
        // The adapter call is skipped when the adapter is already empty.
        if (adapter.itemCount > 0) {
            adapter.setData(null)
        }
    }

    /**
     * Redraws every row from the adapter's current data without touching currentlyDisplayedData.
     */
    fun notifyDataSetChanged() {
        recyclerView.adapter?.notifyDataSetChanged()
    }

    override fun onDetachedFromWindow() {
        disposable.clear()
        super.onDetachedFromWindow()
    }

    fun setData(data: List<ProductData>, click: OnItemClick?,
                helper: GoogleAnalyticsHelper?) {
        // An equal list skips every step, so a new helper or click handler passed with unchanged
        // data is not applied.
        if (currentlyDisplayedData == null || currentlyDisplayedData != data) {
            currentlyDisplayedData = data
            adapter.setGoogleAnalyticsHelper(helper)
            adapter.setOnItemClick(click)
            adapter.setData(data)
        }
    }

    /**
     * Adds onMoreClick, with position and product, to the CollectionOnItemClick callbacks given to
     * the adapter.
     */
    interface OnItemClick : CollectionOnItemClick {
        fun onMoreClick(position: Int, product: ProductData)
    }
}
