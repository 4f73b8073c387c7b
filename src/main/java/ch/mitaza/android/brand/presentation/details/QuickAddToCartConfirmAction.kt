/*
 * Handles confirmation from a quick add-to-cart sheet. It passes the clicked product, the chosen
 * variant's id and the quantity to the supplied callback. It then hides the sheet in the given
 * scope.
 */
package ch.mitaza.android.brand.presentation.details

import androidx.compose.material.ModalBottomSheetState
import ch.mitaza.android.presentation.dealproduct.data.ProductVariant
import ch.mitaza.android.search.presentation.results.ProductData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class QuickAddToCartConfirmAction(
    private val onQuickAddToCartConfirmed: (ProductData, Long?, Int) -> Unit,
    private val clickedProductData: ProductData?,
    private val cScope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
) : (ProductVariant?, Int) -> Unit  {
    override fun invoke(selectedVariant: ProductVariant?, quantity: Int) {
        // clickedProductData must be set before invoke is called. A null variant passes a null id.
        onQuickAddToCartConfirmed(clickedProductData!!, selectedVariant?.id, quantity)
        cScope.launch {
            sheetState.hide()
        }
    }
}
