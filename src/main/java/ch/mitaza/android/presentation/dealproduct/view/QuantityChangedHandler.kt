/*
 * Reports a new quantity to onQuantityChanged and then dismisses the modal sheet by launching
 * QuantityChangedHideSheet in the given scope.
 */
package ch.mitaza.android.presentation.dealproduct.view

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
internal class QuantityChangedHandler(
    private val onQuantityChanged: (Int) -> Unit,
    private val scope: CoroutineScope,
    private val bottomSheetState: ModalBottomSheetState,
) : (Int) -> Unit {
    override fun invoke(quantity: Int) {
        // Called synchronously first, so the quantity reaches the caller before the hide starts
        // and whether or not that hide completes.
        onQuantityChanged(quantity)
        scope.launch {
            val quantityChangedHideSheet =
                QuantityChangedHideSheet(bottomSheetState)
            quantityChangedHideSheet()
        }
    }
}
