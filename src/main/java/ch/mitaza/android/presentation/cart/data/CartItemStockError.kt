/*
 * Stock problem of a cart row: sold out, or only remainingQty left.
 */
package ch.mitaza.android.presentation.cart.data

sealed class CartItemStockError {

    data object OutOfStock : CartItemStockError()

    data class LimitedQty(val remainingQty: Int): CartItemStockError()
}
