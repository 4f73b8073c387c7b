/*
 * Link of a carousel image; value is null when neither link field holds text.
 */
package ch.mitaza.android.networking.graphql

data class CarouselImageLink(
    val type: LinkType,
    val value: String?
)
