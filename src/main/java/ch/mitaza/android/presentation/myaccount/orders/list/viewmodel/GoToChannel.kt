/*
 * Event sent to the UI carrying one channel id string.
 */
package ch.mitaza.android.presentation.myaccount.orders.list.viewmodel

import ch.mitaza.android.presentation.uievents.toui.ToUiEvent

data class GoToChannel(val channelId: String): ToUiEvent
