/*
 * Pairs a Sort value with its display text, and maps each of the three Sort values to a string
 * resource, with NONE showing the relevance label.
 */
package ch.mitaza.android.ui.filters.sort

import ch.mitaza.android.ui.R
import ch.mitaza.android.ui.UiText
import ch.mitaza.android.ui.filters.Sort

data class SortOption(
    val id: Sort,
    val text: UiText
)

fun Sort.toUiText(): UiText = when (this) {
    Sort.NONE -> UiText.StringResource(R.string.sort_by_relevance_option_text)
    Sort.PRICE_ASC -> UiText.StringResource(R.string.sort_asc_option_text)
    Sort.PRICE_DESC -> UiText.StringResource(R.string.sort_desc_option_text)
}
