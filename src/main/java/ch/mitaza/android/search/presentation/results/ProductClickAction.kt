package ch.mitaza.android.search.presentation.results

/**
 * Propagates a product click by propagating the clicked product from the list and index
 *
 * @property onProductClick the callback, which should be invoked in case the cell is clicked
 * @property productList the list of products to get the product information from
 * @property index the index of the product within the product list
 */
private class ProductClickAction(
    private val onProductClick: (product: ProductData, productIndex: Int) -> Unit,
    private val productList: List<ProductData>,
    private val index: Int
) : () -> Unit {

    override fun invoke() {
        // index must be within productList or this throws. The same index is passed on as the
        // product's position.
        onProductClick(productList[index], index)
    }
}
