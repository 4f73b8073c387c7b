/*
 * Turns a Unit UI signal into the single GiftsContinueShopping event, so it fits wherever a (Unit)
 * -> event function is expected.
 */
package ch.mitaza.android.presentation.myaccount.gifts.view

import ch.mitaza.android.presentation.myaccount.orders.list.viewmodel.ContinueShopping

/**
 * A mapper from [Unit] to [ContinueShopping.GiftsContinueShopping] events
 */
internal object GiftsContinueShoppingMapper : (Unit) -> ContinueShopping.GiftsContinueShopping {
    override fun invoke(unit: Unit): ContinueShopping.GiftsContinueShopping =
        ContinueShopping.GiftsContinueShopping
}
