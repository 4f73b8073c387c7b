/*
 * Serves as the quantity callback: it forwards the chosen quantity to the wrapped callback, then
 * launches a coroutine in the given scope that hides the bottom sheet.
 */
package ch.mitaza.android.presentation.dealproduct.view

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OnQuantityChangedHandler(
    private val onQuantityChanged: (Int) -> Unit,
    private val scope: CoroutineScope,
    private val bottomSheetState: ModalBottomSheetState,
) : (Int) -> Unit {

    override operator fun invoke(quantity: Int) {
        this.onQuantityChanged.invoke(quantity)
        // Launched rather than awaited, because invoke is not a suspend function.
        scope.launch {
            HideSheetAfterQuantityChangedCoroutine(bottomSheetState).invoke()
        }
    }
}
