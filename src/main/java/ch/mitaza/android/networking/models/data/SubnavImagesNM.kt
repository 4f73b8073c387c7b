/*
 * Holds the small image of a subnav entry; it may be null.
 */
package ch.mitaza.android.networking.models.data

data class SubnavImagesNM(val small: String?)
