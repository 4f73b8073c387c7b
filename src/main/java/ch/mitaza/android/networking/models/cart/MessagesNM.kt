/*
 * Groups an optional shipping-reduction message with a non-null gift-earned message.
 */
package ch.mitaza.android.networking.models.cart

data class MessagesNM
(
    val shippingReduction: FreeShippingNM?,
    val giftEarned: GiftEarnedNM
)
