package ch.mitaza.android.presentation.myaccount.gifts.data

import ch.mitaza.android.presentation.myaccount.orders.list.viewmodel.GoToChannel
import ch.mitaza.android.presentation.uievents.toui.Event

/**
 * State of the gifts (credit) tab: the gifts as shown, and a pending one-shot navigation to a
 * channel (set only after "continue shopping").
 */
data class MyGiftsDisplayData(
    val gifts: List<Gift>,
    val event: Event<GoToChannel>?
) {
    /** One gift row; amount is already formatted ("CHF 10.00" or "10 %"). */
    data class Gift(
        val name: String,
        val amount: String,
        val creationDate: String?,
        val expirationDate: String?
    )
}
