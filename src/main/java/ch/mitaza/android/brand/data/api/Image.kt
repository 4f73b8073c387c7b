/*
 * Holds a brand picture's URL, which may be absent (null).
 */
package ch.mitaza.android.brand.data.api

data class Image(
    val url: String?
)
