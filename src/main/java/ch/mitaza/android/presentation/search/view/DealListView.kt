/*
 * Shows deals in a vertical grid backed by a DealAdapter, with one column on phones and two on
 * tablets. The grid, adapter and span rules are built once at construction. After that, setData
 * passes a list and its click and countdown callbacks to the adapter only when the list changed,
 * and clearData forgets the last list.
 */
package ch.mitaza.android.presentation.search.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ch.mitaza.android.R
import ch.mitaza.android.presentation.customviews.countdown.view.AbstractCountDownView
import ch.mitaza.android.presentation.search.data.DealData

import io.reactivex.disposables.CompositeDisposable

class DealListView @JvmOverloads constructor(
        context: Context
) : FrameLayout(context) {

    private val disposable = CompositeDisposable()
    private lateinit var adapter: DealAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var llEmptyResult: LinearLayout
    /**
     * Holds the last list passed to setData, compared by equality to skip repeat adapter updates.
     * clearData resets it to null.
     */
    private var currentlyDisplayedData: List<DealData>? = null

    init {
        init(context)
    }

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_sold_item_list, this, true)
        recyclerView = findViewById(R.id.recycler_view)
        llEmptyResult = findViewById(android.R.id.empty)

        adapter = DealAdapter()
        // The IS_TABLET boolean resource picks 2 columns on tablets and 1 otherwise.
        val numOfColumns = if (resources.getBoolean(R.bool.IS_TABLET)) 2 else 1
        val manager = GridLayoutManager(context, numOfColumns)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Both deal item layouts fill one cell, and every other view type spans the whole
                // row, for example both columns on a tablet.
                return when (adapter.getItemViewType(position)) {
                    R.layout.channel_list_item_deal,
                    R.layout.channel_list_item_deal_christmas -> 1
                    else -> numOfColumns
                }
            }
        }
        manager.orientation = GridLayoutManager.VERTICAL
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
    }

    fun clearData() {
        currentlyDisplayedData = null
        // The adapter is reset only when it currently holds items.
        if (adapter.itemCount > 0) {
            adapter.setData(null)
        }
    }

    override fun onDetachedFromWindow() {
        disposable.clear()
        super.onDetachedFromWindow()
    }

    fun setData(
            data: List<DealData>,
            click: OnItemClick?,
            finished: AbstractCountDownView.OnCountDownFinished?
    ) {
        // A list equal to the one shown leaves the adapter untouched, so new callbacks passed with
        // unchanged data are not applied.
        if (currentlyDisplayedData == null || currentlyDisplayedData != data) {
            currentlyDisplayedData = data
            adapter.setOnItemClick(click)
            adapter.setOnCountDownFinished(finished)
            adapter.setData(data)
        }
    }

    /**
     * This is the click callback that setData hands to the adapter, with the position and deal of
     * the item.
     */
    interface OnItemClick {
        fun onItemClick(position: Int, deal: DealData)
    }
}
