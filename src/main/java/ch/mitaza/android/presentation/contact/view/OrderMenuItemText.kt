/*
 * Builds the label lambda for one dropdown row, which shows the order's text in the given style
 * above a full-width divider. DropdownOrderItems supplies the style and calls this only for orders
 * that have a name.
 */
package ch.mitaza.android.presentation.contact.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import ch.mitaza.android.R
import ch.mitaza.android.networking.models.account.OrderNM
import ch.mitaza.android.util.TimeUtils

@Composable
internal fun OrderMenuItemText(order: OrderNM, style: TextStyle): @Composable RowScope.() -> Unit =
    {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Rows whose id is "---" show just the name and rely on it being non-null. Any other
            // order shows its name, short created date and invoice number joined by " - ", which
            // matches the label SelectOrderAction stores.
            val menuText = if (order.id != "---")
                order.name +
                        " - " +
                        TimeUtils.contactScreenFormatShortOrderDate(order.createdAt) +
                        " - " + order.invoiceNumber
            else
                order.name!!
            Text(
                text = menuText,
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .padding(bottom = 10.dp),
                style = style
            )
            // A one-dp divider under every row separates the items.
            Divider(
                modifier = Modifier.fillMaxWidth(),
                thickness = 1.dp,
                color = colorResource(R.color.grey3)
            )
        }
    }
