/*
 * Defines the four row kinds of the return detail list. The class is sealed, so the adapter's when
 * over them is exhaustive.
 */
package ch.mitaza.android.presentation.myaccount.orders.returns.view.details

sealed class MyReturnItem {
    data class HeaderItem(val rmaId: String) : MyReturnItem()
    data class ReturnInfoItem(val invoiceNumber: String, val returnCreationDate: String, val status: String) : MyReturnItem()
    data class OrderItem(val name: String, val sku: String, val qtyReturned: Int, val reason: String) : MyReturnItem()
    data class FooterItem(val address: String) : MyReturnItem()
}
