/*
 * Loaded screen data: returnable order items plus the return reason texts.
 */
package ch.mitaza.android.presentation.myaccount.orders.returns.make

data class OrderMakeReturnDisplayData(
    val orderItems: MutableList<OrderItem>,
    val returnReasons: MutableList<String>
)
