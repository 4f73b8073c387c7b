/*
 * Holds a filter category's id, display name and mutable applied-filter labels.
 */
package ch.mitaza.android.ui.filters.main

import ch.mitaza.android.ui.UiText

data class FilterCategory(
    val id: String,
    val name: UiText,
    var appliedFilters: List<UiText>?
)
