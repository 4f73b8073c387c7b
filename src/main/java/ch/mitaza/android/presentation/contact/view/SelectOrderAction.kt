/*
 * Creates the click handler for one dropdown order, which writes the shared dropdown states and
 * then notifies the caller.
 */
package ch.mitaza.android.presentation.contact.view

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import ch.mitaza.android.networking.models.account.OrderNM
import ch.mitaza.android.util.TimeUtils

/**
 * The menu closes first. The label repeats OrderMenuItemText's format for orders whose id is not
 * "---". selectedIndex is updated only after onOrderSelected returns.
 */
internal fun SelectOrderAction(
    order: OrderNM,
    onOrderSelected: (OrderNM) -> Unit,
    index: Int,
    expanded: MutableState<Boolean>,
    value: MutableState<OrderNM>,
    selectedOrderToDisplay: MutableState<String>,
    selectedIndex: MutableIntState
): () -> Unit = {
    expanded.value = false
    value.value = order
    val menuText = order.name +
            " - " +
            TimeUtils.contactScreenFormatShortOrderDate(order.createdAt) +
            " - " + order.invoiceNumber
    selectedOrderToDisplay.value = menuText
    onOrderSelected.invoke(order)
    selectedIndex.intValue = index
}
