package ch.mitaza.android.presentation.dealproduct.view

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class HideSheetHandler(
    private val scope: CoroutineScope,
    private val bottomSheetState: ModalBottomSheetState,
) : () -> Unit {

    override operator fun invoke() {
        // hide() suspends, so it is launched in the scope and invoke returns at once.
        scope.launch {
            HideSheetCoroutine(bottomSheetState).invoke()
        }
    }
}
