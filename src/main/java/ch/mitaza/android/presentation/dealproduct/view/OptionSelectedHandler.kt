/*
 * Handles an Int option choice by first forwarding the value to the caller's callback, then hiding
 * the modal sheet through OptionSelectedHideSheet in a launched coroutine.
 */
package ch.mitaza.android.presentation.dealproduct.view

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
internal class OptionSelectedHandler(
    private val onOptionSelected: (Int) -> Unit,
    private val scope: CoroutineScope,
    private val bottomSheetState: ModalBottomSheetState,
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        onOptionSelected(value)
        // Starts only after onOptionSelected has returned, so the choice is delivered even if the
        // scope is cancelled before the sheet hides.
        scope.launch {
            val onOptionSelectedHideSheet =
                OptionSelectedHideSheet(bottomSheetState)
            onOptionSelectedHideSheet()
        }
    }
}
