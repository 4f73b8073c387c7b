/*
 * Holds cart totals, remaining time and list rows; EMPTY_CART uses zero totals, -1 time and empty
 * prices.
 */
package ch.mitaza.android.presentation.cart.data

data class CartDisplayData(
    val total: Int,
    val remainingTimeInMillis: Long,
    val totalPriceFull: String?,
    val totalPriceDiscounted: String,
    val cartListItems: List<CartListItem>) {

    companion object {
        val EMPTY_CART = CartDisplayData(0, -1, "", "", emptyList())
    }

    /**
     * Only CartCategoryItem rows are searched; any item with a non-null stockError makes this
     * true.
     */
    val hasUnavailableStock: Boolean get() {
        return cartListItems.filterIsInstance<CartCategoryItem>()
                .flatMap { it.items }
                .firstOrNull { it.stockError != null } != null
    }
}
