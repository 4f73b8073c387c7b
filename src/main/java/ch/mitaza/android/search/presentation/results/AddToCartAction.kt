package ch.mitaza.android.search.presentation.results

/**
 * Add a product to the cart by propagating the call up to the caller
 */
private class AddToCartAction(
    private val onAddToCartClick: (product: ProductData, productIndex: Int) -> Unit,
    private val productList: List<ProductData>,
    private val index: Int
) : (ProductData) -> Unit {
    /**
     * Add to cart clicked; the product at [index] is propagated
     *
     * @param product the clicked product, not used
     */
    override fun invoke(product: ProductData) {
        // The argument is ignored and productList[index] is sent instead, so index must stay
        // within the list.
        onAddToCartClick(productList[index], index)
    }
}
