/*
 * Smoothly scrolls to the pixel offset of the variant section, kept in shared state.
 */
package ch.mitaza.android.presentation.dealproduct.view

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState

suspend fun scrollToVariantTop(
    scrollState: ScrollState,
    variantTop: MutableState<Int>
) {
    // Reads the offset once, when called.
    scrollState.animateScrollTo(variantTop.value)
}
