package ch.mitaza.android.brand.presentation.details

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.delay

/**
 * Waits briefly before showing the bottom sheet.
 */
suspend fun showBottomSheetAfterDelay(bottomSheetState: ModalBottomSheetState) {
    // Suspends 100 ms before showing; cancelling the caller's scope skips the show.
    delay(100)
    bottomSheetState.show()
}
