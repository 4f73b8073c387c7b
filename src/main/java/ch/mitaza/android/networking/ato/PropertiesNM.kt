/*
 * Gson model of a device's manufacturer, model and type, each declared as a non-null string.
 */
package ch.mitaza.android.networking.ato

data class PropertiesNM(
    val manufacturer: String,
    val model: String,
    val type: String,
)
