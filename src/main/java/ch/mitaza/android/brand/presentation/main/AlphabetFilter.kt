/*
 * One alphabet filter entry: label text plus availability and clickability flags.
 */
package ch.mitaza.android.brand.presentation.main

import ch.mitaza.android.ui.UiText

data class AlphabetFilter(
    val text: UiText,
    val isAvailable: Boolean,
    val isClickable: Boolean
)
