/*
 * Binds one product suggestion and its list index to a shared callback, so it can be passed on as
 * a no-argument click action.
 */
package ch.mitaza.android.presentation.dealproduct.view

import ch.mitaza.android.presentation.dealproduct.data.CrossSellingSuggestion

/**
 * Click handler for a related product suggestion.
 */
class CrossSellingProductClick(
    private val onClick: (CrossSellingSuggestion, Int) -> Unit,
    private val suggestion: CrossSellingSuggestion,
    private val index: Int,
) : () -> Unit {
    override fun invoke() = onClick(suggestion, index)
}
