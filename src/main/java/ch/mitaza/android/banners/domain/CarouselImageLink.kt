/*
 * Link of a carousel image: a LinkType plus an optional value.
 */
package ch.mitaza.android.banners.domain

data class CarouselImageLink(val type: LinkType, val value: String?)
