/*
 * One row of the returns list, holding the text that is shown and the order and RMA ids passed to
 * the adapter's click callback.
 */
package ch.mitaza.android.presentation.myaccount.orders.returns.view.list

data class ReturnItem(val name: String, val rmaId: String, val orderId: String, val status: String)
