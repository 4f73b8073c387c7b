/*
 * Cart row carrying the texts shown in a GiftEarnedView.
 */
package ch.mitaza.android.presentation.cart.data

import ch.mitaza.android.presentation.customviews.GiftEarnedView

data class CartGiftEarnedItem(val giftTexts: GiftEarnedView.Data) : CartListItem
