/*
 * Holds one parsed banner: its listed channel codes and its carousel images.
 */
package ch.mitaza.android.networking.graphql

data class Banner(
    val channelCodes: List<String>,
    val carouselImages: List<CarouselImage>
)
