/*
 * Gift-earned data: cart and success label pairs plus an optional value string.
 */
package ch.mitaza.android.networking.models.cart

data class GiftEarnedNM(
        val cart: LabelsNM?,
        val success: LabelsNM?,
        val value: String?
)
