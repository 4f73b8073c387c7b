package ch.mitaza.android.search.presentation.results

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Hides the current sheet by invoking the passed [sheetState] by using the passed [scope].
 */
@OptIn(ExperimentalMaterialApi::class)
private class HideSheetAction(
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState
) :
    () -> Unit {

    /**
     * Returns at once. Hiding runs in scope, so cancelling that scope stops the hide animation.
     */
    override fun invoke() {
        scope.launch { hideSheet(sheetState) }
    }
}
