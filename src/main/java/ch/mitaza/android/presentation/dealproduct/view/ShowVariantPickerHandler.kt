/*
 * Opens the variant picker by writing VARIANT_PICKER into the shared sheetToDisplay state and then
 * launching ShowSheetAction to show the modal sheet.
 */
package ch.mitaza.android.presentation.dealproduct.view

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
internal class ShowVariantPickerHandler(
    private val scope: CoroutineScope,
    private val sheetToDisplay: MutableState<BottomSheet?>,
    private val bottomSheetState: ModalBottomSheetState,
) : () -> Unit {
    override fun invoke() {
        // Overwrites whichever picker was chosen before, and is set ahead of the launch so the
        // state is already in place when show() starts.
        sheetToDisplay.value = BottomSheet.VARIANT_PICKER
        scope.launch {
            val showSheetAction = ShowSheetAction(bottomSheetState)
            showSheetAction.invoke()
        }
    }
}
