package ch.mitaza.android.presentation.dealproduct.view

import ch.mitaza.android.presentation.dealproduct.data.CrossSellingSuggestion

/**
 * Item key provider for the cross-selling list, by index.
 */
class CrossSellingKey(
    private val key: (Int, CrossSellingSuggestion) -> Any?,
    private val items: List<CrossSellingSuggestion>,
) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException for an index outside items; key receives both index and
     * item.
     */
    override fun invoke(index: Int) = key.invoke(index, items[index])
}
