/*
 * Each ReturnNM ties an rmaId to an orderId and lists its ReturnedItemNM entries; sale name,
 * status, invoice id, date and finalReason may be null.
 */
package ch.mitaza.android.networking.models.account

/**
 * Answer of GET v3/user/orders/returns and of GET v3/user/orders/{orderId}/returns/{rmaId}.
 */
class ReturnsNM(val items: List<ReturnNM>) {
    class ReturnNM(
        val rmaId: String,
        val orderId: String,
        val saleName: String?,
        val statusName: String?,
        val invoiceIncrementId: String?,
        val createdAt: String?,
        val orderItems: List<ReturnedItemNM>
    )

    class ReturnedItemNM(val name: String, val sku: String, val qty: Int, val finalReason: Int?)
}
