/*
 * Turns hiding a modal bottom sheet into a plain callback that takes no arguments.
 */
package ch.mitaza.android.brand.presentation.details

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HideSheetAction(
    private val cScope: CoroutineScope,
    private val sheetState: ModalBottomSheetState
): () -> Unit {
    override fun invoke() {
        // hide() is a suspend call, so it is launched in the supplied scope.
        cScope.launch {
            sheetState.hide()
        }
    }
}
