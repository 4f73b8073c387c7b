/*
 * Height and width of a carousel image, copied from the image schema's dimensions.
 */
package ch.mitaza.android.networking.graphql

data class CarouselImageDimension(
    val height: Int,
    val width: Int
)
