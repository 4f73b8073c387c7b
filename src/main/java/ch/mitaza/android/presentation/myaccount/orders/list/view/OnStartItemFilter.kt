package ch.mitaza.android.presentation.myaccount.orders.list.view

import ch.mitaza.android.presentation.adapters.ListItemClick
import ch.mitaza.android.presentation.myaccount.orders.list.data.MyOrdersListDisplayData

/**
 * Filters out clicks on the filter header item.
 */
internal val OnStartItemFilter: (ListItemClick<MyOrdersListDisplayData.ListDisplayData>) -> Boolean = {
    it.item != MyOrdersListAdapter.FILTERS_RESULTS
}
