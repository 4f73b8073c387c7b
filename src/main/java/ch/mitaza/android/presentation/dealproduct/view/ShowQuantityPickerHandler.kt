/*
 * Opens the quantity picker: it records QUANTITY_PICKER in the shared sheetToDisplay state, then
 * launches ShowQuantitySheetAction to bring the modal sheet into view.
 */
package ch.mitaza.android.presentation.dealproduct.view

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
internal class ShowQuantityPickerHandler(
    private val scope: CoroutineScope,
    private val sheetToDisplay: MutableState<BottomSheet?>,
    private val bottomSheetState: ModalBottomSheetState,
) : () -> Unit {
    override fun invoke() {
        // Written before show() is launched, so the shared state already names this picker when
        // the sheet opens; ShowVariantPickerHandler writes the same state.
        sheetToDisplay.value = BottomSheet.QUANTITY_PICKER
        scope.launch {
            val showQuantitySheetAction = ShowQuantitySheetAction(bottomSheetState)
            showQuantitySheetAction.invoke()
        }
    }
}
