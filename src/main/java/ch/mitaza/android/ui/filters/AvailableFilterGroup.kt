/*
 * Holds one labelled group of selectable filters of a single Filter subtype.
 */
package ch.mitaza.android.ui.filters

import ch.mitaza.android.ui.UiText

data class AvailableFilterGroup<T: Filter>(
    private val id: String,
    val label: UiText,
    val filters: List<T>
)
