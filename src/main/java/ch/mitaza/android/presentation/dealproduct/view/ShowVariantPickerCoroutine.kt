/*
 * Shows the given modal bottom sheet, suspending through its show animation; launched when the
 * variant picker opens.
 */
package ch.mitaza.android.presentation.dealproduct.view

import androidx.compose.material.ModalBottomSheetState

internal class ShowVariantPickerCoroutine(
    private val bottomSheetState: ModalBottomSheetState,
) {

    suspend operator fun invoke() {
        bottomSheetState.show()
    }
}
