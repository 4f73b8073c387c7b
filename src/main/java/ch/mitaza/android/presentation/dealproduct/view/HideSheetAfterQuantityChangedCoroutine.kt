/*
 * Hides the given modal bottom sheet, suspending through its hide animation; launched after a
 * quantity change.
 */
package ch.mitaza.android.presentation.dealproduct.view

import androidx.compose.material.ModalBottomSheetState

internal class HideSheetAfterQuantityChangedCoroutine(
    private val bottomSheetState: ModalBottomSheetState,
) {

    suspend operator fun invoke() {
        bottomSheetState.hide()
    }
}
