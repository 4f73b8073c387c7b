/*
 * Pairs a list of channel code strings with a list of carousel images.
 */
package ch.mitaza.android.banners.domain

data class Banner(val channelCodes: List<String>, val carouselImages: List<CarouselImage>)
