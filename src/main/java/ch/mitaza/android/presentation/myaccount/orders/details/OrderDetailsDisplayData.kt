/*
 * Pairs an order's network model with its optional detail item rows.
 */
package ch.mitaza.android.presentation.myaccount.orders.details

import ch.mitaza.android.networking.models.account.OrderNM

data class OrderDetailsDisplayData(
        val orderNM: OrderNM,
        val items: List<OrderItem>?
)
