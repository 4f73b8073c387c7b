package ch.mitaza.android.presentation.dealproduct.view

import ch.mitaza.android.presentation.dealproduct.data.CrossSellingSuggestion

/**
 * Returns no value for any item of the cross-selling list.
 */
class CrossSellingNoKey(
    private val items: List<CrossSellingSuggestion>,
) : (Int) -> Any? {
    /**
     * Always null, so items are not told apart by identity.
     */
    override fun invoke(index: Int) = null.also { items[index] } // looks up the item; throws for an index out of range
}
