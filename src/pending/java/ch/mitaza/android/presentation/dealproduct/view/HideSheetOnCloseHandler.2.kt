package ch.mitaza.android.presentation.dealproduct.view

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class HideSheetOnCloseHandler(
    private val scope: CoroutineScope,
    private val bottomSheetState: ModalBottomSheetState,
) : () -> Unit {

    override operator fun invoke() {
        // Closing only hides the sheet: no selection callback runs, and invoke returns before
        // hiding ends.
        scope.launch {
            HideSheetOnCloseCoroutine(bottomSheetState).invoke()
        }
    }
}
