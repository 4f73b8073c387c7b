/*
 * Gives a no-argument close callback that hides the modal bottom sheet by delegating to
 * HideSheetOnCloseAction.
 */
package ch.mitaza.android.presentation.dealproduct.view

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
internal class HideSheetOnCloseHandler(
    private val scope: CoroutineScope,
    private val bottomSheetState: ModalBottomSheetState,
) : () -> Unit {
    override fun invoke() {
        // A fresh action is built inside each launched coroutine and the launch is not awaited, so
        // rapid repeated calls each start their own hide.
        scope.launch {
            val hideSheetSuspendAction = HideSheetOnCloseAction(bottomSheetState)
            hideSheetSuspendAction.invoke()
        }
    }
}
