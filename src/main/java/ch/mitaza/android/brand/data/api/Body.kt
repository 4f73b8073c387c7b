/*
 * One Prismic slice of items; parse reads body as visible brands.
 */
package ch.mitaza.android.brand.data.api

data class Body(val items: List<Item>?)
