/*
 * Returns the id of the product at a list position; an index outside the list throws.
 */
package ch.mitaza.android.search.presentation.results

private class ProductIdAt(private val productList: List<ProductData>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return productList[index].id
    }
}
