package ch.mitaza.android.search.presentation.results

/**
 * Action executed as callback to propagate the viewed event for one of the product details
 *
 */
private class ItemViewedAction(
    private val onItemViewed: (product: ProductData, productIndex: Int) -> Unit,
    private val productList: List<ProductData>,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        // Reads productList at call time, using the index fixed at construction. The index must
        // still be in range.
        onItemViewed(productList[index], index)
    }
}
