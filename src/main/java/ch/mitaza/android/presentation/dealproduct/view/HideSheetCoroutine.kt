/*
 * Closes the given modal bottom sheet, returning once its hide animation has finished.
 */
package ch.mitaza.android.presentation.dealproduct.view

import androidx.compose.material.ModalBottomSheetState

internal class HideSheetCoroutine(
    private val bottomSheetState: ModalBottomSheetState,
) {

    suspend operator fun invoke() {
        bottomSheetState.hide()
    }
}
