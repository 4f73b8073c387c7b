/*
 * No-argument action that hides options by passing false to the callback.
 */
package ch.mitaza.android.presentation.cart.view

private class CartItemHideOptionsAction(private val onShowOptions: (Boolean) -> Unit) : Function0<Unit> {
    override fun invoke() {
        onShowOptions(false)
    }
}
