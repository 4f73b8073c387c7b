/*
 * Nullable title and description text for a shipping-reduction message.
 */
package ch.mitaza.android.networking.models.cart

data class FreeShippingNM
(
        val title: String?,
        val description: String?
)
