/*
 * Opens the quantity picker by marking it as the sheet to display, then launching a coroutine in
 * the given scope that shows the modal bottom sheet.
 */
package ch.mitaza.android.presentation.dealproduct.view

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OpenQuantityPickerHandler(
    private val scope: CoroutineScope,
    private val sheetToDisplay: MutableState<BottomSheet>,
    private val bottomSheetState: ModalBottomSheetState,
) : () -> Unit {

    override operator fun invoke() {
        // Set first, synchronously, so the state already names the quantity picker when the show
        // coroutine runs.
        sheetToDisplay.value = BottomSheet.QUANTITY_PICKER
        scope.launch {
            ShowQuantityPickerCoroutine(bottomSheetState).invoke()
        }
    }
}
