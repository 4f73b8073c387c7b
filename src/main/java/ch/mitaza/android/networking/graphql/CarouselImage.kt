/*
 * A parsed carousel image: its image URL, its typed link and its height and width.
 */
package ch.mitaza.android.networking.graphql

data class CarouselImage(
    val imageUrl: String,
    val linkUrl: CarouselImageLink,
    val dimension: CarouselImageDimension
)
