package ch.mitaza.android.presentation.dealproduct.view

import ch.mitaza.android.presentation.dealproduct.data.ProductVariant

/**
 * Returns no value for any item of the variant list.
 */
class VariantNoKey(
    private val items: List<ProductVariant>,
) : (Int) -> Any? {
    /**
     * Always null; the lookup throws for an index outside items.
     */
    override fun invoke(index: Int) = null.also { items[index] }
}
