/*
 * Hides the given modal bottom sheet, suspending through its hide animation; launched after a
 * variant selection.
 */
package ch.mitaza.android.presentation.dealproduct.view

import androidx.compose.material.ModalBottomSheetState

internal class HideSheetAfterVariantSelectedCoroutine(
    private val bottomSheetState: ModalBottomSheetState,
) {

    suspend operator fun invoke() {
        bottomSheetState.hide()
    }
}
