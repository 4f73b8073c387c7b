/*
 * Binds a listener to one cart item as a no-argument action that asks the listener to delete it.
 */
package ch.mitaza.android.presentation.cart.view

import ch.mitaza.android.presentation.cart.data.CartItem
import ch.mitaza.android.presentation.cart.data.OnCartItemListener

private class CartItemDeleteAction(private val callback: OnCartItemListener, private val data: CartItem) : Function0<Unit> {
    override fun invoke() {
        callback.onDelete(data)
    }
}
