/*
 * Wraps the sheet state's suspending hide() as a callable object, so invoking it suspends while
 * the sheet animates to hidden.
 */
package ch.mitaza.android.presentation.dealproduct.view

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@OptIn(ExperimentalMaterialApi::class)
internal class HideSheetOnCloseAction(
    private val bottomSheetState: ModalBottomSheetState,
) {
    suspend operator fun invoke() {
        bottomSheetState.hide()
    }
}
