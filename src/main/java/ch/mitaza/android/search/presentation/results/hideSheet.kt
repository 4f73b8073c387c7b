/*
 * Suspends while the modal bottom sheet animates to its hidden state.
 */
package ch.mitaza.android.search.presentation.results

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@OptIn(ExperimentalMaterialApi::class)
internal suspend fun hideSheet(sheetState: ModalBottomSheetState) {
    // HideSheetAction and QuickAddConfirmedAction both call this inside launched coroutines.
    sheetState.hide()
}
