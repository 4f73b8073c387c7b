/*
 * Items of one order with ordered and shipped counts; the tax-inclusive row total may be null.
 */
package ch.mitaza.android.networking.models.account

/**
 * Answer of GET v3/user/orders/{orderId}/items.
 */
class OrderItemsNM(val items: List<OrderItemNM>) {
    class OrderItemNM(
        val itemId: String,
        val sku: String,
        val name: String,
        val qtyOrdered: Int,
        val qtyShipped: Int,
        val rowTotalInclTax: Double?
    )
}
