/*
 * One returnable order line; its var fields hold the user's checkbox, reason and quantity choices.
 */
package ch.mitaza.android.presentation.myaccount.orders.returns.make

data class OrderItem(
    val id: String,
    var isChecked: Boolean,
    val name: String,
    val sku: String,
    val qtyShipped: Int,
    var selectedReason: Int,
    var qtyToReturn: Int
)
