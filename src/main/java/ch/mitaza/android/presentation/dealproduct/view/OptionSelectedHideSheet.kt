/*
 * Suspending operator that hides the given modal sheet; OptionSelectedHandler invokes it after
 * passing on the chosen option.
 */
package ch.mitaza.android.presentation.dealproduct.view

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@OptIn(ExperimentalMaterialApi::class)
internal class OptionSelectedHideSheet(
    private val bottomSheetState: ModalBottomSheetState,
) {
    suspend operator fun invoke() {
        bottomSheetState.hide()
    }
}
