package ch.mitaza.android.presentation.dealproduct.view

import ch.mitaza.android.presentation.dealproduct.data.CrossSellingSuggestion

/**
 * Item key selector for the cross-selling list: the suggestion's id.
 */
object CrossSellingIdSelector : (Int, CrossSellingSuggestion) -> Any? {
    /**
     * Ignores the index, so an item's key follows it when the list reorders.
     */
    override fun invoke(index: Int, suggestion: CrossSellingSuggestion) = suggestion.id
}
