/*
 * Holds one order line for a detail row, with the price kept as text.
 */
package ch.mitaza.android.presentation.myaccount.orders.details

data class OrderItem(
        val id: String,
        val name: String,
        val sku: String,
        val qty: Int,
        val price: String
)
