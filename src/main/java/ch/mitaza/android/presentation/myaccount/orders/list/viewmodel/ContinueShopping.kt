/*
 * Two singleton events from the UI, told apart by matching on the sealed type.
 */
package ch.mitaza.android.presentation.myaccount.orders.list.viewmodel

import ch.mitaza.android.presentation.uievents.fromui.FromUiEvent

sealed class ContinueShopping: FromUiEvent {

    object OrdersContinueShopping: ContinueShopping()

    object GiftsContinueShopping: ContinueShopping()
}
