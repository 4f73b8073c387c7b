/*
 * Serves as the variant callback: it forwards the selected index to the wrapped callback, then
 * launches a coroutine in the given scope that hides the bottom sheet.
 */
package ch.mitaza.android.presentation.dealproduct.view

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OnVariantSelectedHandler(
    private val onVariantSelected: (Int) -> Unit,
    private val scope: CoroutineScope,
    private val bottomSheetState: ModalBottomSheetState,
) : (Int) -> Unit {

    override operator fun invoke(index: Int) {
        this.onVariantSelected.invoke(index)
        // Launched rather than awaited, because invoke is not a suspend function.
        scope.launch {
            HideSheetAfterVariantSelectedCoroutine(bottomSheetState).invoke()
        }
    }
}
