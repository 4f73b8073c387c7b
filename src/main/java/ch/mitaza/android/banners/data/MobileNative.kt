/*
 * Mobile rendition; its url and dimensions give CarouselImage's imageUrl and dimension.
 */
package ch.mitaza.android.banners.data

data class MobileNative(val url: String, val dimensions: Dimensions)
