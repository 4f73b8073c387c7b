/*
 * Holds an optional label with an optional secondary sub-label text.
 */
package ch.mitaza.android.networking.models.cart

data class LabelsNM
(
        val label: String?,
        val subLabel: String?
)
