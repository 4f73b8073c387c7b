/*
 * Immutable value of three strings, with data-class equality and copy.
 */
package ch.mitaza.android.networking.castle

data class PropertiesNM(
    val manufacturer: String,
    val model: String,
    val type: String
)
