/*
 * Event from the UI carrying an OrderNM; data class equality compares that order.
 */
package ch.mitaza.android.presentation.myaccount.orders.list.viewmodel

import ch.mitaza.android.networking.models.account.OrderNM
import ch.mitaza.android.presentation.uievents.fromui.FromUiEvent

data class OpenPdf(val orderNM: OrderNM) : FromUiEvent
