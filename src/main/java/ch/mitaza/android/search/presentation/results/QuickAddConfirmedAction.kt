package ch.mitaza.android.search.presentation.results

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import ch.mitaza.android.presentation.dealproduct.data.ProductVariant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Action that propagates the quick add selected variant and closes the sheet after confirmation
 */
@OptIn(ExperimentalMaterialApi::class)
private class QuickAddConfirmedAction(
    private val onQuickAddToCartConfirmed: (product: ProductData, variantId: Long?, scrollIndex: Int) -> Unit,
    private val clickedProductData: ProductData?,
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState
) : (ProductVariant?, Int) -> Unit {
    override fun invoke(selectedVariant: ProductVariant?, productIndex: Int) {
        // clickedProductData must be non-null here. Otherwise this throws before the callback
        // runs, and the sheet stays open. A null selectedVariant gives a null variantId.
        onQuickAddToCartConfirmed(clickedProductData!!, selectedVariant?.id, productIndex)

        // Close current sheet view after click add to cart in quick add mode
        scope.launch { hideSheet(sheetState) }
    }
}
