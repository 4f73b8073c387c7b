/*
 * Describes one carousel image: two image URLs, a link and a dimension.
 */
package ch.mitaza.android.banners.domain

data class CarouselImage(val imageUrl: String, val linkUrl: CarouselImageLink, val dimension: CarouselImageDimension, val wideImageUrl: String)
