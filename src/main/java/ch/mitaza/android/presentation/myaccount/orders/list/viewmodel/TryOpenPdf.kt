/*
 * UI event carrying an order id that may be null, so receivers must handle absence.
 */
package ch.mitaza.android.presentation.myaccount.orders.list.viewmodel

import ch.mitaza.android.presentation.uievents.fromui.FromUiEvent

data class TryOpenPdf(val orderId: String?) : FromUiEvent
