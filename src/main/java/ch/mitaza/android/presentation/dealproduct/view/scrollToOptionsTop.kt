/*
 * Smoothly scrolls to the pixel offset of the options section, kept in shared state.
 */
package ch.mitaza.android.presentation.dealproduct.view

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState

suspend fun scrollToOptionsTop(
    scrollState: ScrollState,
    optionsTop: MutableState<Int>
) {
    // Suspends until the scroll animation ends.
    scrollState.animateScrollTo(optionsTop.value)
}
