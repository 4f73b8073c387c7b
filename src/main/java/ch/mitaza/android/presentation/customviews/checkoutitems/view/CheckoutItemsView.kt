/*
 * Card that shows a header with the article count above a RecyclerView of checkout rows, inflated
 * from view_checkout_item_list. Both constructors run init, which inflates the layout, styles the
 * card and sets up the list. setData must follow construction and replaces the adapter on each
 * call. positionOf reads the rows kept from the last setData.
 */
package ch.mitaza.android.presentation.customviews.checkoutitems.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ch.mitaza.android.R
import ch.mitaza.android.presentation.customviews.checkoutitems.data.CheckoutItem
import ch.mitaza.android.presentation.customviews.checkoutitems.data.CheckoutItemsDisplayData

class CheckoutItemsView : CardView {

    private lateinit var tvHeader: TextView
    private lateinit var recyclerView: RecyclerView
    /**
     * Holds the list from the last setData so positionOf can look up an id's index.
     */
    private var items: List<CheckoutItem>? = null

    constructor(context: Context?) : super(context!!) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.view_checkout_item_list, this, true)

        setCardBackgroundColor(ContextCompat.getColor(context, android.R.color.white))
        useCompatPadding = true

        // Shadow colors can only be set on API 28 and up, so older devices keep the default
        // shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            outlineSpotShadowColor = ContextCompat.getColor(context, R.color.grey10)
            outlineAmbientShadowColor = ContextCompat.getColor(context, R.color.grey10)
        }

        cardElevation = resources.getDimension(R.dimen.card_elevation)
        radius = resources.getDimension(R.dimen.card_corner_radius)

        tvHeader = findViewById(R.id.tv_header)
        recyclerView = findViewById(R.id.recycler_view)

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.setHasFixedSize(false)
        // With nested scrolling off, scroll gestures go to an enclosing scrolling container
        // instead of this list.
        recyclerView.isNestedScrollingEnabled = false
    }

    /**
     * Returns the top pixel offset of the row whose id string matches. An unknown id gives index
     * -1, and no items gives 0. If no row is laid out at that index, the result is 0.
     */
    fun positionOf(id: String): Int {
        val position = items?.indexOfFirst { it.id.toString() == id } ?: 0
        return recyclerView.findViewHolderForAdapterPosition(position)?.itemView?.top ?: 0
    }

    fun setData(displayData: CheckoutItemsDisplayData) {
        setData(displayData, null)
    }

    fun setData(
        displayData: CheckoutItemsDisplayData,
        click: CheckoutItemsAdapter.OnCheckoutItemClick?
    ) {
        items = displayData.checkoutItems

        // The total both selects the plural form and fills its count, so a total of 2 uses the
        // plural form with 2.
        tvHeader.text = resources.getQuantityString(
            R.plurals.number_of_articles,
            displayData.total,
            displayData.total
        )

        // A new adapter is built on each call, so every row is bound again from the new list.
        val adapter =
            CheckoutItemsAdapter(checkoutItems = displayData.checkoutItems)
        adapter.setOnCheckoutItemClick(click)
        recyclerView.adapter = adapter
    }
}
