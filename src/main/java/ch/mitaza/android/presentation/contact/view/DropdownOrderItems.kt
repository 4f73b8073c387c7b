/*
 * Produces the content of an order dropdown, with one menu item per order that has a name and the
 * selected item styled in bold. Each item's click runs SelectOrderAction, which updates the shared
 * expanded, value, display-text and index states. OrderMenuItemText draws the item's label.
 */
package ch.mitaza.android.presentation.contact.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import ch.mitaza.android.networking.models.account.OrderNM

@Composable
internal fun DropdownOrderItems(
    orders: List<OrderNM>,
    selectedIndex: MutableIntState,
    onOrderSelected: (OrderNM) -> Unit,
    expanded: MutableState<Boolean>,
    value: MutableState<OrderNM>,
    selectedOrderToDisplay: MutableState<String>
): @Composable ColumnScope.() -> Unit =
    {
        orders.forEachIndexed { index, order ->
            val textStyle: TextStyle = if (selectedIndex.intValue == index) {
                // Comparing against selectedIndex moves the highlight as soon as SelectOrderAction
                // writes the new index.
                MaterialTheme.typography.body1
                    .copy(
                        color = Color.Black,
                        fontWeight = FontWeight.Bold
                    )
            } else {
                MaterialTheme.typography.body1
                    .copy(
                        color = MaterialTheme.colors.onSurface,
                        fontWeight = FontWeight.Normal
                    )
            }
            // Orders without a name get no item, yet forEachIndexed still counts them, so indexes
            // refer to the full list: with a nameless order at 1, the next shown item keeps index
            // 2.
            if (order.name != null) {
                // Zero padding here leaves all spacing to the Text padding inside
                // OrderMenuItemText.
                DropdownMenuItem(
                    modifier = Modifier,
                    contentPadding = PaddingValues(0.dp),
                    onClick = SelectOrderAction(
                        order,
                        onOrderSelected,
                        index,
                        expanded,
                        value,
                        selectedOrderToDisplay,
                        selectedIndex
                    ),
                    content = OrderMenuItemText(order, textStyle)
                )
            }
        }
    }
