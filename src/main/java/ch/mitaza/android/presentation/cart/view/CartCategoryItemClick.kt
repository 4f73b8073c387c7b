/*
 * Wraps a listener and a cart item as a no-argument action that reports a click on that item.
 */
package ch.mitaza.android.presentation.cart.view

import ch.mitaza.android.presentation.cart.data.CartItem
import ch.mitaza.android.presentation.cart.data.OnCartItemListener

private class CartCategoryItemClick(private val callback: OnCartItemListener, private val cartItemData: CartItem) : Function0<Unit> {
    override fun invoke() {
        callback.onItemClick(cartItemData)
    }
}
