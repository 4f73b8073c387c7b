/*
 * Pairs the checkout rows to display with an integer total.
 */
package ch.mitaza.android.presentation.customviews.checkoutitems.data

data class CheckoutItemsDisplayData(
    val checkoutItems: List<CheckoutItem>,
    val total: Int
)
