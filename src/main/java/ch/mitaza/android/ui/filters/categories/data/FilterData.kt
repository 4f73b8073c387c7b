/*
 * Row models for category filter lists share an id through a sealed interface, so a when over them
 * must handle every variant. Only the selected-filter row carries a selection flag and optional
 * start padding.
 */
package ch.mitaza.android.ui.filters.categories.data

import androidx.compose.ui.unit.Dp

sealed interface FilterData {
    val id: String

    data class SelectedUIFilter(
        override val id: String,
        val name: String,
        val isSelected: Boolean = false,
        val totalNum: String? = null,
        val paddingStart: Dp? = null,
    ) : FilterData

    data class ParentUIFilter(
        override val id: String,
        val name: String,
        val totalNum: String?,
    ) : FilterData

    data class ChildUIFilter(
        override val id: String,
        val name: String,
        val totalNum: String?,
    ) : FilterData
}
